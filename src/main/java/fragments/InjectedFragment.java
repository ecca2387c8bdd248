/*
 * Supplies Hilt dependency wiring to a plain fragment base class. Both onAttach overloads call
 * ensureContext and then injectOnce; the Activity overload first checks that the activity has not
 * changed. injectOnce gets the component through componentManager and casts it to
 * SeltaNixFragmentInjector to fill this fragment's fields. getContext and onGetLayoutInflater hand
 * out contexts wrapped by FragmentComponentManager. The context wrapper with its flag and the
 * component manager with its lock are the only shared state, and each is created once.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dialogs.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import jp.obtarel.showroom.feature.seltanix.fragment.SeltaNixFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Wraps the context, builds the component manager lazily and injects into SeltaNixFragment on the
 * first attach.
 */
public abstract class InjectedFragment extends BaseFragment implements GeneratedComponentManagerHolder {

    /**
     * Null until ensureContext first runs; getContext then returns this same object for the rest
     * of the fragment's life.
     */
    public ContextWrapper contextWrapper;
    /**
     * When true, getContext returns the stored wrapper even once the base context is null; it is
     * taken from FragmentGetContextFix at the moment the wrapper is built.
     */
    public boolean contextChecked;

    public final Object componentLock = new Object();
    /**
     * Volatile so that a manager created under the lock by one thread is seen by the unlocked
     * check of another.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Keeps injection to one run, because both onAttach overloads reach injectOnce.
     */
    public boolean injected = false;

    /**
     * Guarded by the null check, so repeated calls leave the first wrapper and the first
     * contextChecked value in place.
     */
    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no base context and contextChecked still false, null is returned, so no wrapper is
        // built around a null context.
        if (super.getContext() == null && !contextChecked) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass's default factory to DefaultViewModelFactories and returns the
        // factory that it builds.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses the context from FragmentComponentManager.createContextWrapper, so inflated views do not get the inflater's
        // original context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must not be re-attached to a different activity.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectOnce();
    }

    /**
     * The first null check avoids locking on every call; the second, inside the lock, ensures that
     * only one thread calls createComponentManager.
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

    /**
     * Reached from componentManager only while holding componentLock and only when no manager is
     * stored yet.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectOnce() {
        if (!injected) {
            // Setting the flag before calling inject means that re-entry or a second attach skips
            // injection.
            injected = true;
            ((SeltaNixFragmentInjector) generatedComponent()).inject(
                (SeltaNixFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
