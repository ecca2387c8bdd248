package bravador;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.BaseFragment;

import flags.ContextUtils;

import injection.ActivityFactory;
import injection.GeneratedComponentManager;
import injection.Preconditions;

import managers.FragmentComponentManager;

import viewmodels.ViewModelFactories;

/** Hilt base class that injects {@link BravaDorFragment} on attach. */
public abstract class ContentHiltFragment extends BaseFragment implements GeneratedComponentManager {
    public ContextWrapper contextWrapper;
    public boolean contextAvailable;
    /**
     * Volatile pairs with the unlocked null check in getComponentManager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public final FragmentComponentManager getComponentManager() {
        // The fast path skips locking once the manager exists; the locked recheck prevents
        // duplicates.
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
        // The wrapper and contextAvailable are set together, once, on the first call.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
            contextAvailable = ContextUtils.isContextAvailable(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // A null return needs both a missing host context and contextAvailable false.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.wrapFactory(/* fragment= */ this, super.getDefaultViewModelProviderFactory());
    }

    public void injectIfNeeded() {
        if (!injected) {
            // Set ahead of injection so repeated attaches inject the host exactly once.
            injected = true;
            ((ContentFragmentInjector) generatedComponent()).injectContent(((BravaDorFragment) ActivityFactory.getHost(this)));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning gives a new inflater; the parent inflater keeps its own context.
        return inflater.cloneInContext(FragmentComponentManager.createContext(inflater, /* fragment= */ this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment reattached to a new activity fails here; the same activity passes.
        Preconditions.check(
                contextWrapper == null || FragmentComponentManager.unwrapActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
