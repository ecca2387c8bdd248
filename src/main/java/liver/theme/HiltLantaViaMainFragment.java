/*
 * Base fragment that supplies injection to its subclass through a FragmentComponentManager. The
 * manager is built once, on first use, and shared by every later caller. Each onAttach wraps the
 * host context and injects the fragment, and the injected flag keeps injection to a single run.
 * getContext and the layout inflater both hand out contexts wrapped by the component manager, so
 * lookups and inflated views reach the fragment's component.
 */
package liver.theme;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dialogs.BaseFragment;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base for LantaViaMainFragment. It builds its component manager lazily and injects the fragment
 * when first attached.
 */
public abstract class HiltLantaViaMainFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that the double-checked build in getComponentManager publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    public boolean contextFixDisabled;

    /**
     * Builds the wrapper only once, from the base context present at the first call; later calls
     * keep that wrapper.
     */
    private void initializeContext() {
        if(contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no base context this returns null, as a plain fragment would; if the fix flag is
        // disabled, it falls through to the wrapper instead.
        if(super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned over a wrapped context so inflated views can reach this
        // fragment's component.
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            // The cast throws ClassCastException if the component does not implement
            // LantaViaMainFragmentInjector.
            LantaViaMainFragmentInjector injector = ((LantaViaMainFragmentInjector) generatedComponent());
            // Throws ClassCastException unless this instance is an LantaViaMainFragment.
            LantaViaMainFragment themeFragment = (LantaViaMainFragment) UnsafeCasts.unsafeCast(this);
            injector.injectLantaViaMainFragment(themeFragment);
        }
    }

    public boolean injected = false;

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads from both building one.
        if(componentManager == null) {
            synchronized (componentLock) {
                if(componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean z = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        // The first attach, with no wrapper yet, always passes; a later attach to a different
        // activity than the wrapper's fails the check below.
        if(contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            z = false;
        }
        Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }
}
