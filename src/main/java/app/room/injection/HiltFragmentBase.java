package app.room.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import eq.f_2;

import hq.d_2;

import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;

public abstract class HiltFragmentBase extends cs.c_2 implements hq.b_2 {
    public ContextWrapper contextWrapper;
    public boolean contextAttached;
    /**
     * Volatile so the unlocked read in componentManager() never sees a half-built manager.
     */
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();

    /**
     * Runs its body once; later calls keep the first wrapper and attached flag.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper =
                f_2.b(super.getContext(), this);
            contextAttached = aq.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object a0() {
        return componentManager().a0();
    }

    @Override
    public Context getContext() {
        // Before any attach there is nothing to wrap, so callers get null.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }

        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
        // Hands back a clone bound to the f_2.c context; the original inflater is unchanged.
        return inflater.cloneInContext(
            f_2.c(inflater, this));
    }

    // Double-checked creation of the component manager.
    public final f_2 componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public f_2 createComponentManager() {
        return new f_2(this);
    }

    public void injectMembers() {
        // Both onAttach overloads call this, so the flag keeps injection to a single run.
        if (!injected) {
            injected = true;
            ((MenuInjector) a0()).injectMenu((RoomMenuFragment) d_2.a(this));
        }
    }

    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Holds on first attach, or when the wrapper already holds this same activity.
        hq.c_2.c(wrapper == null ||
                f_2.d(wrapper) == activity,
            "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectMembers();
    }
}
