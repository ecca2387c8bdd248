/*
 * Hilt base for fragments: it wraps the fragment's context so Hilt bindings are reachable, builds
 * the fragment's component manager lazily and injects the fragment into it once on attach. Both
 * onAttach overloads run injectContext then inject, and the injected flag turns the second call
 * into a no-op. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory all go
 * through Hilt wrappers, so views and view models created from this fragment see its component.
 */
package app.onlive.list;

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

/**
 * Base class for fragments that provides Hilt injection.
 */
public abstract class TalroToFragment extends BaseFragment implements GeneratedComponentManagerHolder {

    /**
     * Created on first need and reused afterwards.
     */
    public ContextWrapper hiltContext;
    /**
     * True when the get-context fix is disabled, in which case getContext keeps returning the
     * wrapper even with no host context.
     */
    public boolean contextInjected;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    private void injectContext() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null while detached, unless the fix is disabled.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        injectContext();
        return hiltContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated with this inflater get a Hilt-wrapped context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager componentManager() {
        // The volatile field is read without the lock and checked again under componentLock, so
        // only one manager is ever created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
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
     * Injects the fragment once.
     */
    public void inject() {
        // The flag is set before injecting; the casts need the component to be a
        // ComponentInjectable and this fragment a BroadcastRoomUiState, or a ClassCastException is
        // thrown.
        if (!injected) {
            injected = true;
            ((ComponentInjectable)generatedComponent()).injectComponent((BroadcastRoomUiState) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException when attached to an activity other than the one the wrapper
        // was built for.
        Preconditions.checkState(
                hiltContext == null || FragmentComponentManager.findActivity(hiltContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        injectContext();
        inject();
    }

}
