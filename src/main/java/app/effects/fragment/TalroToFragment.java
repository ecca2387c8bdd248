package app.effects.fragment;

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

public abstract class TalroToFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    /** The ContextWrapper returned by {@link #getContext()}; created on first attach. */
    public ContextWrapper contextWrapper;

    /** Result of {@link FragmentGetContextFix#isFragmentGetContextFixDisabled(Context)} for the attached context. */
    public boolean contextAvailable;

    /** Whether the members of this fragment have been injected. */
    public boolean injected = false;

    /** Lazily created {@link FragmentComponentManager} for this Fragment. */
    public volatile FragmentComponentManager componentManager;

    /** Lock for the double-checked creation of {@link #componentManager}. */
    public final Object componentLock = new Object();

    /** Returns the {@link FragmentComponentManager}, creating it on first use. */
    public final FragmentComponentManager getComponentManager() {
        // The volatile read skips the lock once the manager is set, and the second check stops a
        // racing thread from creating another.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    /** Returns the component held by this Fragment's {@link FragmentComponentManager}. */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /** Creates the {@link FragmentComponentManager} for this Fragment. */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Ensures the initialization of the {@link ContextWrapper} used by
     * {@link #getContext()} and {@link #onGetLayoutInflater(Bundle)}.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Runs once per instance, so a later attach keeps the first wrapper;
            // onAttach(Activity) checks against that wrapper.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no host context and contextAvailable is false. Once
        // contextAvailable is true, the stored wrapper is returned even if the host context is
        // gone.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                /* fragment= */ this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    public void injectIfNeeded() {
        if (!injected) {
            // Set before injecting, so the other onAttach overload or a reentrant call skips
            // injection. A failed inject is not retried.
            injected = true;
            ((PrefFragmentInjector) generatedComponent())
                    .inject(((FilterEffectFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned so views inflated here get the fragment-scoped context instead of the host
        // inflater's context.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes when nothing was wrapped yet or the same activity attaches again. A different
        // activity means the instance outlived its host.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
