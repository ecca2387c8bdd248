/*
 * Attaches a Hilt fragment component to a RoomProfileNavigationFragment. Both onAttach overloads
 * create a wrapped host context once and then inject once through NavigationBinder, which is
 * reached by casting generatedComponent(). The component manager behind that call is built lazily
 * under componentLock. getContext and the inflater return wrappers bound to this fragment, and the
 * default ViewModel factory is wrapped by Hilt's fragment factory around the inherited one.
 */
package feature.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.BaseFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import jp.obtarel.showroom.feature.profile.RoomProfileNavigationFragment;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragmentBase extends BaseFragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentContext;

    public final Object componentLock = new Object();

    public volatile FragmentComponentManager componentManager;

    /**
     * Taken from FragmentGetContextFix when the wrapper is made; if true, getContext still returns
     * the wrapper after the host context becomes null.
     */
    public boolean contextReady;

    public boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Detached with contextReady false yields null; otherwise an existing wrapper is returned,
        // or a new one built.
        if (super.getContext() == null && !contextReady) return null;
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a wrapper around the original, so views inflated here see a
        // context tied to this fragment.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final FragmentComponentManager componentManager() {
        // The first null check skips locking once the manager exists; the second stops two threads
        // from both creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable hook; componentManager() invokes it at most once per instance.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectFragment() {
        // Injection runs only once per instance.
        if (injected) return;
        // Marked before the bind call, so repeated attaches never bind twice, even after a failed
        // bind.
        injected = true;
        ((NavigationBinder) generatedComponent()).bindNavigation((RoomProfileNavigationFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper wrapper = componentContext;
        // Passes on first attach; a re-attach passes only if the stored wrapper leads back to the
        // same activity.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
