package collaboration.menu.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Bottom sheet base that wraps its context for the component and injects itself on first attach.
 */
public abstract class HiltBottomSheetComponentFragment extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
    // Context wrapper for the component; created on first use.
    public ContextWrapper componentContext;

    /**
     * Set only when componentContext is first created; until then it is false, so getContext
     * returns null without a host context.
     */
    public boolean disableGetContextFix;

    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    // This boolean ensures that we only inject the first time onAttach is called.
    public boolean injected = false;

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Returns the component manager for this Fragment, creating it on first call.
     */
    public final FragmentComponentManager componentManager() {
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
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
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
        return DefaultViewModelFactories.getFragmentFactory(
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
            // The component must implement SheetFragmentInjector and UnsafeCasts.unsafeCast(this) must be a
            // CollaborationEndFragment, or a ClassCastException follows.
            SheetFragmentInjector fragmentInjector = ((SheetFragmentInjector) this.generatedComponent());

            fragmentInjector.inject((CollaborationEndFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        // Both onAttach overloads may run for one attach; the injected flag keeps injection to
        // once.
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
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A clone is used so the parent inflater keeps its own context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
