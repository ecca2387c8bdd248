package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import aq.a_2;

import dialogs.BaseDialogFragment;

import eq.f_2;

import hq.b_2;
import hq.c_2;
import hq.d_2;

import jp.obtarel.showroom.feature.seltanix.fragment.TutorialDialogFragment;

/**
 * Wraps the context, builds the component manager lazily and injects into TutorialDialogFragment
 * on the first attach.
 */
public abstract class InjectedDialogFragment extends BaseDialogFragment implements b_2 {

    public ContextWrapper contextWrapper;
    public boolean contextChecked;

    public final Object componentLock = new Object();
    public volatile f_2 componentManager;
    /**
     * Both onAttach overloads call injectOnce; this flag makes the second call a no-op.
     */
    public boolean injected = false;

    private void ensureContext() {
        // The wrapper is built only once, from the context present on the first call.
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            contextChecked = a_2.a(super.getContext());
        }
    }

    @Override
    public final Object a0() {
        return getComponentManager().a0();
    }

    @Override
    public Context getContext() {
        // Returns null while super has no context, unless contextChecked was set; after that the
        // kept wrapper is returned.
        if (super.getContext() == null && !contextChecked) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses the context from f_2.c, so inflated views do not get the inflater's
        // original context.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must not be re-attached to a different activity.
        c_2.c(
                contextWrapper == null
                        || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The check above passes on the first attach because contextWrapper is still null.
        ensureContext();
        injectOnce();
    }

    public final f_2 getComponentManager() {
        // componentManager is volatile, so the unlocked read sees a fully built manager.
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

    public void injectOnce() {
        if (!injected) {
            // Set before inject runs, so an inject that throws is not retried.
            injected = true;
            ((SeltaNixContentInjector) a0()).inject(
                    (TutorialDialogFragment) d_2.a(this));
        }
    }
}
