/*
 * Hilt base for a BaseFragment. On attach it injects itself as a RoomProfileFragment via its
 * component cast to ProfileHeaderInjector. The component manager is created lazily under a lock,
 * and the context wrapper is made once at first attach. Each onAttach overload calls super,
 * initializeContext and inject in order, and the injected flag stops repeat injection.
 */
package feature.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dialogs.BaseFragment;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import jp.obtarel.showroom.feature.profile.RoomProfileFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltRoomProfileFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that getComponentManager's lock-free null check reads a fully constructed
     * manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Built once from the first base context, then kept, so getContext keeps returning the same
     * wrapper.
     */
    public ContextWrapper contextWrapper;

    public boolean contextFixDisabled;

    /**
     * Skips all work once a wrapper exists. It also records the fix flag that getContext checks.
     */
    private void initializeContext() {
        if(contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * With no base context, this returns null unless contextFixDisabled is true. Otherwise it
     * ensures the wrapper exists and returns it.
     */
    @Override
    public Context getContext() {
        if(super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * super must run first so that initializeContext can read a non-null super.getContext().
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    /**
     * Wraps the base inflater in a new Hilt context wrapper on each call and returns a clone bound
     * to it.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    /**
     * Double-checked locking on componentLock: fast when the manager is set, and unique when two
     * threads race to create it.
     */
    public final FragmentComponentManager getComponentManager() {
        if(componentManager == null) {
            synchronized (componentLock) {
                if(componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Sets injected first, so injection happens at most once. The component must implement
     * ProfileHeaderInjector and this object must be a RoomProfileFragment, or a cast throws.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ProfileHeaderInjector injector = ((ProfileHeaderInjector) generatedComponent());
            RoomProfileFragment headerFragment = (RoomProfileFragment) UnsafeCasts.unsafeCast(this);
            injector.injectProfileHeader(headerFragment);
        }
    }

    public boolean injected = false;

    /**
     * Fails via checkState only when a wrapper from an earlier attach resolves to an activity
     * other than this one.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean z = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        if(contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            z = false;
        }
        Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }
}
