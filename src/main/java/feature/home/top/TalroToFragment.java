package feature.home.top;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.BaseFragment;

import eq.f_2;

import hq.b_2;
import hq.c_2;
import hq.d_2;

/**
 * Base fragment that wraps its context for the component and injects itself on first attach.
 */
public abstract class TalroToFragment extends BaseFragment implements b_2 {
    // Context wrapper for the component; created on first use.
    public ContextWrapper componentContext;

    /**
     * Set only when componentContext is first created; until then it is false, so getContext
     * returns null without a host context.
     */
    public boolean disableGetContextFix;

    public volatile f_2 componentManager;

    public final Object componentLock = new Object();

    // This boolean ensures that we only inject the first time onAttach is called.
    public boolean injected = false;

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = f_2.b(super.getContext(), this);
            disableGetContextFix = aq.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object a0() {
        return getComponentManager().a0();
    }

    /**
     * Returns the component manager for this Fragment, creating it on first call.
     */
    public final f_2 getComponentManager() {
        // Double-checked locking; the volatile field lets callers outside the lock see a fully
        // created manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this Fragment.
     */
    public f_2 createComponentManager() {
        return new f_2(this);
    }

    @Override
    public Context getContext() {
        // With no host context, this returns null unless the flag was set when the wrapper was
        // made.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dq.a_2.b(
                this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Inject the Fragment when the Fragment is first attached.
     */
    public void inject() {
        if (!injected) {
            // Set before injecting, so an injection that throws is never retried on a later
            // attach.
            injected = true;
            // The component must implement FragmentInjector and d_2.a(this) must be a
            // HomeContentsTopFragment, or a ClassCastException follows.
            FragmentInjector fragmentInjector = ((FragmentInjector) this.a0());

            fragmentInjector.inject((HomeContentsTopFragment) d_2.a(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    /**
     * Checks that the Fragment is not attached to a different activity, then injects it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check runs before ensureComponentContext, so the first attach passes while
        // componentContext is still null.
        c_2.c(
                componentContext == null || f_2.d(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A clone is used so the parent inflater keeps its own context.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }
}
