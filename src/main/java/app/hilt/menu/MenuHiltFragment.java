/*
 * Lazily builds a FragmentComponentManager and wraps the fragment's context so the Hilt component
 * is reachable. On first attach it injects this BaseFragment as a LeftWindowFragment through
 * MenuFragmentInjector. Both onAttach overloads follow the same order: wrapper, then injection.
 * Inflaters and the ViewModel factory are also routed through the fragment's component.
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

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/** Hilt base class that injects {@link LeftWindowFragment} on attach. */
public abstract class MenuHiltFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Created once, from the host context at first attach; onAttach(Activity) compares its
     * activity with each later attach.
     */
    public ContextWrapper contextWrapper;
    /**
     * When true, getContext still returns the cached wrapper after the base context is gone; when
     * false, it returns null in that case.
     */
    public boolean contextAvailable;
    /**
     * Read without the lock first, so volatile publication matters for the double check.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Flips to true just before inject, guarding against repeated attaches.
     */
    public boolean injected = false;

    /**
     * Only the thread that finds the field still null inside the synchronized block calls
     * createComponentManager.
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

    /**
     * Subclasses may override this to supply a different manager; getComponentManager calls it at
     * most once per instance.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The null check makes this idempotent, so both attach paths and getContext may call it
     * freely.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no base context and the recorded flag is false, which
        // includes every call made before attach.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory gets the superclass factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(/* fragment= */ this, super.getDefaultViewModelProviderFactory());
    }

    public void injectIfNeeded() {
        if (!injected) {
            // The cast to MenuFragmentInjector and the cast to LeftWindowFragment each throw
            // ClassCastException if the runtime types differ.
            injected = true;
            ((MenuFragmentInjector) generatedComponent()).inject(((LeftWindowFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is made from the inflater on each call rather than reusing contextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // Injection runs after super.onAttach, so the host is attached when members are set.
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws with this message if the fragment is attached again to a different activity than
        // the one its wrapper holds.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
