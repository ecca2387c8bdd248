package app.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.l1_2;

import dialogs.FullScreenDialogFragment;

import jp.obtarel.showroom.feature.billing.GoldPurchaseAlertDialogFragment;

/**
 * Attach-time setup for GoldPurchaseAlertDialogFragment. inject casts this object to that type, so
 * subclasses must be that type.
 */
public abstract class HiltFragment extends FullScreenDialogFragment implements hq.b_2 {

    public volatile eq.f_2 componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper contextWrapper;

    public boolean contextInjected;
    public boolean injected = false;

    /**
     * Builds the wrapper only once. Later calls keep the first wrapper even if the host context
     * changes.
     */
    private void injectContext() {
        if (contextWrapper == null) {
            contextWrapper = eq.f_2.b(super.getContext(), this);
            contextInjected = aq.a_2.a(super.getContext());
        }
    }

    public eq.f_2 createComponentManager() {
        return new eq.f_2(this);
    }

    /**
     * The flag is set before the call, so repeated attaches inject at most once and a throwing
     * inject is not retried.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((BillingEntryPoint) a0()).inject((GoldPurchaseAlertDialogFragment) hq.d_2.a(this));
        }
    }

    @Override
    public final Object a0() {
        return componentManager().a0();
    }

    /**
     * Returns null only while no host context is present and contextInjected is false. Otherwise
     * the wrapper is returned and built if needed.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextInjected) {
            return null;
        } else {
            injectContext();
            return contextWrapper;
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
     * Double-checked locking. The volatile field publishes the manager to other threads and
     * createComponentManager runs at most once.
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Fails when reattached to an activity other than the one the existing wrapper was built
        // from.
        hq.c_2.c(wrapper == null || eq.f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.injectContext();
        this.inject();
    }

}
