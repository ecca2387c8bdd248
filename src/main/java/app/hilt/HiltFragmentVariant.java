package app.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.l1_2;

import dialogs.FullScreenDialogFragment;

/**
 * Same attach-time setup as HiltFragment, but subclasses must be ShowGoldDialog, which inject
 * casts to.
 */
public abstract class HiltFragmentVariant extends FullScreenDialogFragment implements hq.b_2 {

    public volatile eq.f_2 componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper contextWrapper;

    public boolean contextInjected;
    public boolean injected = false;

    /**
     * Builds the wrapper only once. Later attaches reuse it, and the check in onAttach(Activity)
     * rejects a different activity.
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
     * The flag is set before the call, so both onAttach overloads together inject at most once.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((FragmentInjector) a0()).injectFragment((ShowGoldDialog) hq.d_2.a(this));
        }
    }

    @Override
    public final Object a0() {
        return componentManager().a0();
    }

    @Override
    public Context getContext() {
        // Null only when there is no host context and contextInjected is false. Otherwise the
        // lazily built wrapper is returned.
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
     * Double-checked locking on componentLock. The volatile read avoids taking the lock once the
     * manager exists.
     */
    public final eq.f_2 componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Checked before injectContext, because a different activity would otherwise silently keep
        // the old wrapper.
        hq.c_2.c(wrapper == null || eq.f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.injectContext();
        this.inject();
    }
}
