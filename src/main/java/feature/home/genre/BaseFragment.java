/*
 * Base full-screen fragment for the genre screen that hooks into Hilt. It wraps the host context
 * in a Hilt ContextWrapper, lazily builds a FragmentComponentManager, and injects the instance as
 * a HomeContentsGenreFragment through the FragmentInjector that the component returns. Each
 * onAttach overload calls the superclass, then ensureContext, then injectIfNeeded, so the wrapper
 * exists before injection. getContext, the layout inflater and the default ViewModel factory all
 * return Hilt-aware versions of the superclass values.
 */
package feature.home.genre;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import dialogs.BaseFullScreenDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseFragment
    extends BaseFullScreenDialogFragment
    implements GeneratedComponentManagerHolder {
    public ContextWrapper baseContext;

    public boolean contextReady;

    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    /**
     * Builds the wrapper only on the first call. contextReady is true when the flag check reports
     * the getContext fix disabled, and getContext then keeps returning the cached wrapper after
     * the host context becomes null.
     */
    private void ensureContext() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final java.lang.Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Gives null only when the host context is null and contextReady is false. For example,
        // after detach with contextReady false, super.getContext() is null, so no wrapper is
        // returned.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around a Hilt wrapper, so views it inflates get a context tied to
        // this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Double-checked locking on componentLock and the volatile field ensures at most one manager
     * is created under racing threads.
     */
    public final FragmentComponentManager componentManager() {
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

    public void injectIfNeeded() {
        if (!injected) {
          // The flag is set before injecting, so both onAttach overloads together inject only once
          // per instance; generatedComponent() must return a FragmentInjector or the cast throws.
          injected = true;
          ((FragmentInjector) generatedComponent()).injectFragment((HomeContentsGenreFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = baseContext;

        // The first attach passes with a null wrapper. A later attach throws unless the cached
        // wrapper's activity matches the one passed in.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }
  }
