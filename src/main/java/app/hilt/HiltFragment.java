/*
 * Base for a full-screen dialog fragment that wires Dagger Hilt injection into the fragment
 * lifecycle. Either onAttach overload first builds a component-aware ContextWrapper and then
 * injects the fragment through BillingEntryPoint, using a component from a lazily created
 * FragmentComponentManager. getContext and onGetLayoutInflater hand out wrapped contexts so
 * lookups reach the fragment's component. The injected flag and the null check on contextWrapper
 * make later attach calls no-ops.
 */
package app.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.FullScreenDialogFragment;

import jp.obtarel.showroom.feature.billing.GoldPurchaseAlertDialogFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragment extends FullScreenDialogFragment implements GeneratedComponentManagerHolder {

    /**
     * Created on first use by componentManager(); volatile so the unlocked first read sees a fully
     * built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper contextWrapper;

    public boolean contextInjected;
    public boolean injected = false;

    /**
     * Builds the wrapper once; contextInjected keeps what isFragmentGetContextFixDisabled reports,
     * which decides whether getContext may still return the wrapper after the base context is
     * gone.
     */
    private void injectContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Runs at most once per instance; the concrete subclass must be a
     * GoldPurchaseAlertDialogFragment and the component must implement BillingEntryPoint,
     * otherwise a cast throws ClassCastException.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((BillingEntryPoint) generatedComponent()).inject((GoldPurchaseAlertDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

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
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }


    public final FragmentComponentManager componentManager() {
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
        // If a wrapper already exists, its Activity must be the new one, otherwise checkState
        // throws.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.injectContext();
        this.inject();
    }

}
