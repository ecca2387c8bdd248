/*
 * Attaches a Hilt fragment component to a MissionFragment. Both onAttach overloads build a wrapped
 * host context once and then inject once through ZoneBinder, which is reached by casting
 * generatedComponent(). The manager behind that component is created lazily under componentLock.
 * getContext and the layout inflater hand out wrappers tied to this fragment, and ViewModels come
 * from Hilt's fragment factory layered over the inherited default.
 */
package app.mission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.BaseFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class ScopedFragmentBase extends BaseFragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentContext;

    public final Object componentLock = new Object();

    public volatile FragmentComponentManager componentManager;

    /**
     * True when FragmentGetContextFix is disabled for the host; getContext then keeps returning
     * the wrapper after the host context turns null.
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
        // With no host and contextReady false, null is returned instead of building a wrapper
        // around a missing context.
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
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked fast path see only a fully
        // built manager.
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
     * Overridable hook; componentManager() calls it at most once per instance.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectFragment() {
        // Injection runs only once per instance.
        if (injected) return;
        // Set before binding, so a later onAttach skips binding even if this call throws.
        injected = true;
        ((ZoneBinder) generatedComponent()).bindZone((MissionFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper wrapper = componentContext;
        // A first attach passes; a repeat attach passes only when the existing wrapper resolves to
        // this same activity.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
