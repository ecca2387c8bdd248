package feature.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.BaseFragment;
import eq.f_2;
import jp.obtarel.showroom.feature.profile.RoomProfileNavigationFragment;

public abstract class HiltFragmentBase extends BaseFragment implements hq.b_2 {
    public ContextWrapper componentContext;

    public final Object componentLock = new Object();

    /**
     * volatile is required by the double-checked lock in getComponentManager; without it another
     * thread could see a partly built instance.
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
        // Before attach both are unset, so this returns null; once contextReady is true, the
        // wrapper is returned even after super loses its context.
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
        // Cloning leaves the inflater returned by super unchanged.
        return layoutInflater.cloneInContext(f_2.c(layoutInflater, this));
    }

    public final f_2 getComponentManager() {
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
        // Set before binding so a repeated onAttach call does not bind again.
        injected = true;
        ((NavigationBinder) a0()).bindNavigation((RoomProfileNavigationFragment) hq.d_2.a(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initComponentContext runs, so it is null on first attach and the check
        // passes then.
        final ContextWrapper wrapper = componentContext;
        hq.c_2.c(
                wrapper == null || f_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
