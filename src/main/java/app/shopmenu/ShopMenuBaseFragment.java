/*
 * Adds Hilt injection to a room menu page through a lazily wrapped component context, a lazily
 * created FragmentComponentManager and one-time field injection. Either onAttach overload creates
 * the wrapper and then injects. Injection passes this fragment, as RoomMenuShopFragment, to the
 * component cast to ShopMenuListener. getContext and inflated views use the wrapper.
 */
package app.shopmenu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.room.injection.RoomMenuPage;

import jp.obtarel.showroom.feature.room.menu.shop.RoomMenuShopFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base fragment for shop menu items with Hilt dependency injection.
 * Integrates with Hilt for component management and injection.
 */
public abstract class ShopMenuBaseFragment extends RoomMenuPage implements GeneratedComponentManagerHolder {
    public ContextWrapper componentContext;
    public boolean contextInjected;
    /**
     * Volatile so that the double-checked creation in componentManager() publishes a fully
     * constructed manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Creates the Hilt context wrapper on first use.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When this flag is true, getContext returns the wrapper even after super.getContext()
            // goes null.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before the first attach, the wrapper does not exist and the flag is false, so null is
        // returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory with Hilt's fragment factory for view models created from
        // this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater original = super.onGetLayoutInflater(bundle);
        // Views inflated with the cloned inflater get a context tied to this fragment's component.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    /**
     * Get component manager.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Runs at most once per instance; subclasses may override
                    // createComponentManager to supply another manager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectFragment() {
        if (!injected) {
            // Set first so later attach calls skip injection. The cast throws ClassCastException
            // if the component is not a ShopMenuListener or this is not a RoomMenuShopFragment.
            injected = true;
            ShopMenuListener listener = (ShopMenuListener) generatedComponent();
            RoomMenuShopFragment fragment = (RoomMenuShopFragment) UnsafeCasts.unsafeCast(this);
            
            // Inject fragment with dependencies
            listener.onShopMenuItem(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching to a different activity throws IllegalStateException. The check precedes
        // initComponentContext, which would otherwise keep the old wrapper.
        boolean valid = componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity;
        Preconditions.checkState(valid, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
