package app.dialog3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import dialogs.FullScreenDialogFragment;

import eq.f_2;

import hq.b_2;
import hq.c_2;
import hq.d_2;

public abstract class BaseDialogFragment
    extends FullScreenDialogFragment
    implements b_2 {
    public ContextWrapper baseContext;

    public boolean contextReady;

    public volatile f_2 componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    /**
     * Built once from the host context and this fragment; later calls reuse baseContext.
     */
    private void ensureContext() {
        if (baseContext == null) {
            baseContext = f_2.b(super.getContext(), this);

            // contextReady is taken from the host context when baseContext is first built.
            contextReady = aq.a_2.a(super.getContext());
        }
    }

    @Override
    public final java.lang.Object a0() {
        return getComponentManager().a0();
    }

    @Override
    public Context getContext() {
        // Returns null only when the host context is gone and contextReady is false; otherwise the
        // cached baseContext is returned.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get a context derived from this dialog fragment.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    public final f_2 getComponentManager() {
        // componentManager is volatile, so a non-null read outside the lock sees a fully built
        // object.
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

    public void injectIfNeeded() {
        if (!injected) {
          // Set before injecting, so both onAttach overloads together inject only once; a0() must
          // return a DialogInjector or the cast throws.
          injected = true;
          ((DialogInjector) a0()).injectDialog((TelmeRexEditDialogFragment) d_2.a(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // Read before ensureContext, so null means this is the first attach.
        ContextWrapper wrapper = baseContext;

        // Passes when nothing was cached yet or the cached wrapper maps back to this activity;
        // attaching to another activity fails.
        c_2.c(wrapper == null || f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }
  }
