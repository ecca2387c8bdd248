package app.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.l1_2;

import dialogs.BaseFragment;

import jp.obtarel.showroom.feature.billing.ShowGoldFragment;

/**
 * Attach-time setup for ShowGoldFragment. inject casts this object to that type, so subclasses
 * must be ShowGoldFragment.
 */
public abstract class ShowGoldFragmentBase extends BaseFragment implements hq.b_2 {

    public volatile eq.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public ContextWrapper contextWrapper;
    public boolean contextInjected;

    /**
     * Runs at most once while contextWrapper is non-null. The first host context decides the
     * wrapper for this fragment's life.
     */
    private void injectContext() {
        if (contextWrapper == null) {
            contextWrapper = eq.f_2.b(super.getContext(), this);
            contextInjected = aq.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object a0() {
        return componentManager().a0();
    }

    @Override
    public Context getContext() {
        // Null only when there is no host context and contextInjected is false. Otherwise the
        // wrapper is returned and created if needed.
        if (super.getContext() == null && !contextInjected) {
            return null;
        } else {
            injectContext();
            return this.contextWrapper;
        }
    }

    @Override
    public l1_2.c_2 getDefaultViewModelProviderFactory() {
        return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
        return inflater.cloneInContext(eq.f_2.c(inflater, this));
    }


    /**
     * Double-checked locking. volatile keeps other threads from seeing a partly built manager, and
     * creation runs at most once.
     */
    public final eq.f_2 componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public eq.f_2 createComponentManager() {
        return new eq.f_2(this);
    }

    /**
     * The flag is set before injecting, so the second onAttach overload or a reattach will not
     * inject again.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((ShowGoldInjector) a0()).injectShowGold((ShowGoldFragment) hq.d_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // A second attach is accepted only if the wrapper was built from this same activity.
        hq.c_2.c(wrapper == null || eq.f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectContext();
        inject();
    }
}
