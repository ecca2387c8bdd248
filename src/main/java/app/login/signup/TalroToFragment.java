/*
 * Supplies the injection setup for SignUpSnsFragment. On attach it wraps the host context, lazily
 * creates one FragmentComponentManager, and injects the fragment once through the component, cast
 * to SignUpSnsInjector. getContext and onGetLayoutInflater hand out the wrapped context, so
 * inflated views see the wrapper, and the default ViewModel factory is routed through Hilt's
 * fragment factory. The onAttach(Activity) overload also checks that a later attach targets the
 * same activity as the existing wrapper.
 */
package app.login.signup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dialogs.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import jp.obtarel.showroom.feature.login.SignUpSnsFragment;

public abstract class TalroToFragment
        extends BaseFragment
        implements GeneratedComponentManager<Object>
{

    /**
     * It is volatile so that the unlocked null check in getComponentManager sees a fully published
     * manager created on another thread.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    public boolean contextReady;
    public boolean injected = false;


    private void initContext() {
        // The wrapper is made only once and later attaches reuse it, which the activity check in
        // onAttach(Activity) depends on.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }


    @Override
    public Context getContext() {
        // When the host context is gone, this returns null unless contextReady was set, in which
        // case the last wrapper is handed back.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        initContext();
        return contextWrapper;
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        initContext();
        injectIfNeeded();
    }


    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }


    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            // Double-checked locking on componentLock ensures that at most one manager is created
            // even when threads race.
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }

        return this.componentManager;
    }


    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }


    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting so that a repeat attach, through either onAttach
            // overload, skips injection.
            injected = true;
            ((SignUpSnsInjector)(generatedComponent())).inject(((SignUpSnsFragment)(UnsafeCasts.unsafeCast(this))));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrappedContext = this.contextWrapper;
        Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectIfNeeded();
    }
}
