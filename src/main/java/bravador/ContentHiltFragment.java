/*
 * Provides a BaseFragment subclass with a lazily built component manager, a fragment-tied
 * ContextWrapper and one-time member injection as a BravaDorFragment through
 * ContentFragmentInjector. Both onAttach overloads ensure the wrapper and then inject. The same
 * component backs getContext, the cloned layout inflater and the default ViewModel factory.
 */
package bravador;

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

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/** Hilt base class that injects {@link BravaDorFragment} on attach. */
public abstract class ContentHiltFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * First assigned in ensureContextWrapper; non-null afterwards, which makes later ensure calls
     * no-ops.
     */
    public ContextWrapper contextWrapper;
    /**
     * Default false, so getContext returns null whenever the base context is null until the flag
     * is recorded true.
     */
    public boolean contextAvailable;
    /**
     * Published by the double-checked block in getComponentManager, hence volatile.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards injectIfNeeded; it is set before the component call, not after it.
     */
    public boolean injected = false;

    /**
     * Locks only while the field is still null, so later calls just read the volatile field.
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

    /**
     * Runs only while contextWrapper is null; the flag is computed at the same moment as the
     * wrapper.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Both conditions must hold for null; once the flag is true, the cached wrapper is
        // returned even without a base context.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Delegates to Hilt's fragment factory, with the superclass factory as its fallback.
        return DefaultViewModelFactories.getFragmentFactory(/* fragment= */ this, super.getDefaultViewModelProviderFactory());
    }

    public void injectIfNeeded() {
        if (!injected) {
            // ClassCastException follows if the component lacks ContentFragmentInjector or this
            // instance is not a BravaDorFragment.
            injected = true;
            ((ContentFragmentInjector) generatedComponent()).injectContent(((BravaDorFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call yields a new wrapper built from the inflater, independent of contextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // Creates the wrapper before injection so getContext already returns it while injected
        // members run.
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach, because contextWrapper is still null, and on reattach to the
        // same activity; any other activity fails the check.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
