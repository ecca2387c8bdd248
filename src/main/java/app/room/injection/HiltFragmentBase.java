/*
 * Base fragment that wires Hilt dependency injection into the room menu fragment. On attach it
 * wraps the host context through FragmentComponentManager. It then injects members once by casting
 * the lazily built component to MenuInjector and handing it this fragment cast to
 * RoomMenuFragment. getContext and onGetLayoutInflater hand out wrapped contexts, so inflated
 * views and context lookups reach the Hilt component. The default ViewModel factory is routed
 * through Hilt's fragment factory. The component manager is created once under a lock and reused
 * by every later call.
 */
package app.room.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;

import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.fragment.app.Fragment;

public abstract class HiltFragmentBase extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Null until ensureContextWrapper first runs, then reused by getContext and both onAttach
     * overloads.
     */
    public ContextWrapper contextWrapper;
    /**
     * Set from FragmentGetContextFix when the wrapper is made; getContext checks it when the base
     * context is null.
     */
    public boolean contextAttached;
    /**
     * Volatile, so the unlocked first read in componentManager sees a fully built instance.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    private void ensureContextWrapper() {
        // Only the first call builds the wrapper; later calls keep the existing one.
        if (contextWrapper == null) {
            contextWrapper =
                FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no base context and the flag false, null is returned rather than wrapping a null
        // context.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }

        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory receives the framework default factory as its fallback delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Hands back a clone bound to the FragmentComponentManager.createContextWrapper context; the original inflater is unchanged.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Double-checked creation of the component manager.
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // The second null check inside the lock stops two threads that both passed the
                    // first check from each creating a manager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable factory that componentManager calls at most once per fragment.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectMembers() {
        // The flag limits injection to one run, even though both onAttach overloads call this
        // method.
        if (!injected) {
            injected = true;
            ((MenuInjector) generatedComponent()).injectMenu((RoomMenuFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Passes on the first attach, when the wrapper is null, or when the kept wrapper still
        // resolves to this same activity. A different activity fails the check, because the
        // wrapper and the injected members from the first attach are kept.
        Preconditions.checkState(wrapper == null ||
                FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectMembers();
    }
}
