package jp.obtarel.showroom.feature.billing;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import i.a.c.b;

import jp.obtarel.showroom.base.activity.BaseActionBarActivity;

import showroom.core.app.billing.di.ShowGoldActivityInjector;

public abstract class Hilt_ShowGoldActivity extends BaseActionBarActivity implements b {
    /**
     * Volatile is required for the double-checked lock in getComponentManager.
     */
    public volatile i.a.b.c.d.a componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object j() {
        return getComponentManager().j();
    }

    public void inject() {
        // The flag keeps injection to one run per instance.
        if (!this.injected) {
            this.injected = true;
            ShowGoldActivityInjector injector = (ShowGoldActivityInjector) j();
            i.a.c.d_2.a(this);
            // The cast assumes the concrete class is ShowGoldActivity. Any other subclass throws
            // ClassCastException.
            injector.injectShowGoldActivity((ShowGoldActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injects before super.onCreate, so members are set before base setup runs.
        inject();
        super.onCreate(bundle);
    }

    public final i.a.b.c.d.a getComponentManager() {
        // The lock is taken only while the manager is unset. The second check stops two threads
        // creating it twice.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public i.a.b.c.d.a createComponentManager() {
        return new i.a.b.c.d.a(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return i.a.b.c.c.a.a(this);
    }
}
