/*
 * Base for ShowGoldActivity that performs Hilt injection. onCreate injects once, before the
 * superclass onCreate runs, using a component taken from an activity component manager that is
 * built lazily. The default ViewModel factory is also wrapped so that Hilt can supply view models.
 */
package jp.obtarel.showroom.feature.billing;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import jp.obtarel.showroom.base.BaseActionBarActivity;

import showroom.core.app.billing.di.ShowGoldActivityInjector;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ShowGoldActivity extends BaseActionBarActivity implements GeneratedComponentManagerHolder {
    /**
     * The volatile field together with the lock gives double-checked creation, so only one manager
     * is built even if threads race.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void inject() {
        // The injected flag turns repeat calls into no-ops, so members are injected only once.
        if (!this.injected) {
            this.injected = true;
            ShowGoldActivityInjector injector = (ShowGoldActivityInjector) generatedComponent();
            UnsafeCasts.unsafeCast(this);
            // The cast throws ClassCastException if the concrete activity is not a
            // ShowGoldActivity.
            injector.injectShowGoldActivity((ShowGoldActivity) this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injecting before super.onCreate means injected members are ready for anything the base
        // onCreate calls.
        inject();
        super.onCreate(bundle);
    }

    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
