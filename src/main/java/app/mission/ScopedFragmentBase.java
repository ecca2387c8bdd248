package app.mission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.BaseFragment;
import eq.f_2;

/**
 * Binds MissionFragment through ZoneBinder, at most once per fragment instance.
 */
public abstract class ScopedFragmentBase extends BaseFragment implements hq.b_2 {
    public ContextWrapper componentContext;

    public final Object componentLock = new Object();

    /**
     * volatile lets the unlocked first null check in getComponentManager see only a fully
     * constructed instance.
     */
    public volatile f_2 componentManager;

    public boolean contextReady;

    public boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = f_2.b(super.getContext(), this);
            contextReady = aq.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object a0() {
        return getComponentManager().a0();
    }

    @Override
    public Context getContext() {
        // Returns null only before any attach; after init, the wrapper is returned even if super's
        // context is gone.
        if (super.getContext() == null && !contextReady) return null;
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(f_2.c(layoutInflater, this));
    }

    public final f_2 getComponentManager() {
        // Double-checked: the lock is taken only while no manager exists, and later calls skip it.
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

    public void injectFragment() {
        // Injection runs only once per instance.
        if (injected) return;
        // The flag is set first, so a repeated onAttach call skips binding.
        injected = true;
        ((ZoneBinder) a0()).bindZone((MissionFragment) hq.d_2.a(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initComponentContext runs; it is null on first attach, which makes the check
        // pass.
        final ContextWrapper wrapper = componentContext;
        hq.c_2.c(
                wrapper == null || f_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
