/*
 * Adds Hilt field injection to a FullScreenDialogFragment subclass. On attach it builds a context
 * wrapper once, then casts the lazily created component to ContentActivityInjector and injects
 * this instance as a BravaDorUsersDialogFragment, at most once. getContext, onGetLayoutInflater
 * and the ViewModel factory all expose this fragment's component to their callers.
 */
package bravador;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.FullScreenDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/** Hilt base class that injects {@link BravaDorUsersDialogFragment} on attach. */
public abstract class ContentHiltActivity extends FullScreenDialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Built on the first ensureContextWrapper call from the superclass context; kept for later
     * calls.
     */
    public ContextWrapper contextWrapper;
    /**
     * Captured once alongside the wrapper; decides whether getContext may return the wrapper after
     * detach.
     */
    public boolean contextAvailable;
    /**
     * Volatile so a manager published under the lock is visible to the unlocked read.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Marked true before injecting, so re-entry or a later attach skips injection.
     */
    public boolean injected = false;

    /**
     * Double-checked creation: the second null check under componentLock stops two threads from
     * both building a manager.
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
        // Every call goes through getComponentManager, so the first caller triggers manager
        // creation.
        return getComponentManager().generatedComponent();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Reads super.getContext twice, once to wrap it and once for the flag.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Null base context with a false flag yields null, which is the case before attach.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory becomes the delegate of Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(/* fragment= */ this, super.getDefaultViewModelProviderFactory());
    }

    public void injectIfNeeded() {
        if (!injected) {
            // Requires the component to implement ContentActivityInjector and this object to be a
            // BravaDorUsersDialogFragment, or a ClassCastException is thrown.
            injected = true;
            ((ContentActivityInjector) generatedComponent()).injectContentActivity(((BravaDorUsersDialogFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater's own context anew on each call, so dialog views resolve this
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // The injected flag keeps injection to one run even when both onAttach overloads fire.
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with this message if an existing wrapper belongs to a different activity than the
        // one now attaching.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
