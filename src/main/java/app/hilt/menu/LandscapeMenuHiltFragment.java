/*
 * Gives a BaseFragment subclass a lazily built FragmentComponentManager, a fragment-scoped
 * ContextWrapper and a one-time injection of itself, as a RightWindowFragment, through
 * LandscapeMenuInjector. Either onAttach overload first creates the wrapper and then injects.
 * getContext and onGetLayoutInflater hand out wrappers tied to this fragment, and
 * getDefaultViewModelProviderFactory routes view models through the same component.
 */
package app.hilt.menu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import jp.obtarel.showroom.feature.room.menu.landscape.RightWindowFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/** Hilt base class that injects {@link RightWindowFragment} on attach. */
public abstract class LandscapeMenuHiltFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Set by the first ensureContextWrapper call and never cleared here, so later attaches reuse
     * it.
     */
    public ContextWrapper contextWrapper;
    /**
     * Recorded together with the wrapper; when true, getContext keeps returning the wrapper even
     * after the base context becomes null.
     */
    public boolean contextAvailable;
    /**
     * Volatile so that the unlocked null check in getComponentManager sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before the inject call, so a second onAttach, or an inject that throws, never injects
     * again.
     */
    public boolean injected = false;

    /**
     * Uses double-checked locking: only the first caller that holds componentLock creates the
     * manager.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Before any wrapper exists, contextAvailable is false, so a fragment that is not attached
     * returns null here.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory in as the default that Hilt's factory wraps.
        return DefaultViewModelFactories.getFragmentFactory(/* fragment= */ this, super.getDefaultViewModelProviderFactory());
    }

    public void injectIfNeeded() {
        if (!injected) {
            // The component must implement LandscapeMenuInjector and this instance must be a
            // RightWindowFragment; otherwise the casts throw ClassCastException.
            injected = true;
            ((LandscapeMenuInjector) generatedComponent()).injectLandscapeMenu(((RightWindowFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    /**
     * Builds a fresh wrapper around the inflater's context on every call, so views inflated here
     * see this fragment's component.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
    }

    /**
     * If both onAttach overloads run for one attach, the injected flag makes the second injection
     * a no-op.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A reattach to a different activity fails here, because the cached wrapper would still
        // point at the first activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
