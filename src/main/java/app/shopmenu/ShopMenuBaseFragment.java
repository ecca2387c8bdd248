package app.shopmenu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import eq.f_2;
import hq.b_2;
import hq.c_2;
import hq.d_2;

import app.room.injection.RoomMenuPage;

import jp.obtarel.showroom.feature.room.menu.shop.RoomMenuShopFragment;

/**
 * Base fragment for shop menu items with Hilt dependency injection.
 * Integrates with Hilt for component management and injection.
 */
public abstract class ShopMenuBaseFragment extends RoomMenuPage implements b_2 {
    /**
     * Same lazy context and one-time injection scheme as the room dialog base, applied to a menu
     * page.
     */
    public ContextWrapper componentContext;
    public boolean contextInjected;
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Creates the Hilt context wrapper on first use.
     */
    private void initComponentContext() {
        // Later calls reuse this wrapper even if super.getContext() changes.
        if (componentContext == null) {
            componentContext = f_2.b(super.getContext(), this);
            contextInjected = aq.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object a0() {
        return getComponentManager().a0();
    }

    @Override
    public Context getContext() {
        // Detached with no injected context yields null instead of building a wrapper.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
        // Views inflated here get the component context.
        return original.cloneInContext(f_2.c(original, this));
    }

    /**
     * Get component manager.
     */
    public final f_2 getComponentManager() {
        // The unlocked read relies on the volatile field. The lock stops two threads each creating
        // a manager.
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

    public void injectFragment() {
        // Both onAttach overloads reach this method, and the flag makes injection run once.
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the component object is not a ShopMenuListener.
            ShopMenuListener listener = (ShopMenuListener) a0();
            RoomMenuShopFragment fragment = (RoomMenuShopFragment) d_2.a(this);
            
            // Inject fragment with dependencies
            listener.onShopMenuItem(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on first attach; a later attach must use the Activity already wrapped.
        boolean valid = componentContext == null || f_2.d(componentContext) == activity;
        c_2.c(valid, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
