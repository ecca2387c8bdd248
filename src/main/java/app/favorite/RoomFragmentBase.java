/*
 * Adds Hilt injection to a fragment base class whose concrete subclass is FavoriteMusicFragment.
 * The generated component comes from a lazily created FragmentComponentManager, is cast to
 * ViewModelInjector, and injects this object once during the first onAttach. getContext and
 * onGetLayoutInflater return wrappers from FragmentComponentManager.createContextWrapper, and the
 * default ViewModel factory goes through DefaultViewModelFactories.
 */
package app.favorite;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dialogs.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class RoomFragmentBase extends BaseFragment implements GeneratedComponentManagerHolder {

    /**
     * Volatile so the manager written under lock is published fully constructed to other threads.
     */
    public volatile FragmentComponentManager componentManagerField;
    public final Object lock = new Object();

    public ContextWrapper componentContext;
    public boolean contextReady;

    /**
     * Double-checked locking: later calls skip the lock, and the second null test keeps racing
     * first calls from building two managers.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManagerField == null) {
            synchronized (lock) {
                if (componentManagerField == null) {
                    componentManagerField = createComponentManager();
                }
            }
        }
        return componentManagerField;
    }


    /**
     * Builds the wrapper the first time it is needed and then keeps it. contextReady records
     * whether FragmentGetContextFix is disabled for that context, and getContext uses it once the
     * host context is gone.
     */
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public boolean injected = false;

    /**
     * The flag is set first, so repeated attach callbacks inject only once and an inject that
     * throws is not retried. A ClassCastException results unless the component implements
     * ViewModelInjector and this object is a FavoriteMusicFragment.
     */
    public void injectOnce() {
        if (!injected) {
            injected = true;
            ViewModelInjector injector =
                    (ViewModelInjector) generatedComponent();
            FavoriteMusicFragment self = (FavoriteMusicFragment) UnsafeCasts.unsafeCast(this);
            injector.inject(self);
        }
    }

    @Override
    public Context getContext() {
        // Null comes back only with no host context and contextReady false. With contextReady
        // true, the wrapper from the first attach is returned even while detached.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }


    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Default ViewModel factory requests go through DefaultViewModelFactories.getFragmentFactory, with the framework default
        // passed in.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Called when a fragment is first attached to its context.
     */
    @Override
    public void onAttach(Context context) {
        // The wrapper is built before injection, and each of the two steps takes effect only once.
        super.onAttach(context);
        ensureComponentContext();
        injectOnce();
    }

    /**
     * Called when a fragment is first attached to its activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before ensureComponentContext, so it is the wrapper from an earlier attach, or null
        // on the first attach, which passes. Example: earlier host activity A, new one B,
        // findActivity returns A, A != B, so checkState fails.
        ContextWrapper wrapperContext = componentContext;
        Preconditions.checkState(
                wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // A new wrapper is made around this inflater on each call instead of reusing
        // componentContext.
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Returns a clone bound to the FragmentComponentManager.createContextWrapper context. The inflater from super is left unchanged.
        return layoutInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
