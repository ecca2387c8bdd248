/*
 * Adds Hilt injection to the room menu pages. Attaching builds a context wrapper tied to the
 * page's component. The lazily created component is then cast to MenuPageInjector and injects the
 * page. getContext and onGetLayoutInflater both hand out that wrapper. Both onAttach overloads
 * build the wrapper and then inject, and the Activity overload first checks that a re-attach comes
 * from the same activity.
 */
package app.room.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Attach-time setup for the room menu's injected pages (the room info and timeline tabs): their
 * members come from the component, and their view models from Hilt's factory.
 */
public abstract class HiltMenuPageBase extends RoomMenuPage implements GeneratedComponentManagerHolder {
    public ContextWrapper contextWrapper;
    /**
     * Holds whether the get-context fix is disabled, read once with the first context; when true,
     * getContext returns the wrapper even after the base context is gone.
     */
    public boolean contextAttached;
    /**
     * Volatile, so a thread that reads it outside componentLock sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Built only once; later calls leave the first wrapper in place, which
            // onAttach(Activity) relies on for its same-activity check.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // While detached, with the fix not disabled, this returns null rather than a wrapper
        // around a context that is gone.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The fragment's own default factory is passed in, and Hilt's factory is built around it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // ensureContextWrapper does nothing once a wrapper exists, so calling it from both
        // overloads still builds just one.
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a context wrapper tied to this page, so they
        // can reach its component too.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the unlocked check skips the lock once the manager exists, and
        // the locked check stops two threads that both saw null from each building one.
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
        // Public and not final, so a subclass can supply its own manager; componentManager() calls
        // it while holding componentLock.
        return new FragmentComponentManager(this);
    }

    public void injectMembers() {
        // Both onAttach overloads call this, so the flag keeps injection to a single run.
        if (!injected) {
            injected = true;
            ((MenuPageInjector) generatedComponent()).injectPage((RoomMenuPage) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on a first attach (no wrapper yet) or on a re-attach to the same activity; any
        // other activity fails the check with this message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectMembers();
    }
}
