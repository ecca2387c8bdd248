/*
 * Hilt base for a BaseFragment. When attached, it binds itself through its component cast to
 * ProfileSettingsBinder, using bindProfileSettings. The component manager is created on first
 * demand under componentLock, and a single Hilt context wrapper is built at first attach. Each
 * onAttach overload runs super, initializeContext and then inject, and the injected flag limits
 * binding to one time.
 */
package feature.profile;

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
import jp.obtarel.showroom.feature.profile.ProfileRecommendCommentsFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltProfileSettingsFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that getComponentManager can test it outside the lock and still see a fully
     * built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Set on first attach and not cleared in this class. onAttach(Activity) checks later hosts
     * against it.
     */
    public ContextWrapper contextWrapper;

    public boolean contextFixDisabled;

    /**
     * Guarded by the null check, so repeated attaches neither rebuild the wrapper nor reread the
     * fix flag.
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

    /**
     * Gives callers the Hilt wrapper rather than the host context. With no base context, the
     * result is null unless contextFixDisabled is true.
     */
    @Override
    public Context getContext() {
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

    /**
     * The order super, initializeContext, inject ensures the base context exists before it is
     * wrapped and injection uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    /**
     * Builds a new Hilt wrapper around the base inflater for each call and clones the inflater
     * into it.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * injected flips before the casts, so injection is attempted at most once. The component must
     * implement ProfileSettingsBinder.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ProfileSettingsBinder binder = ((ProfileSettingsBinder) generatedComponent());
            // Throws ClassCastException unless this instance is a ProfileRecommendCommentsFragment.
            ProfileRecommendCommentsFragment profileSettingsFragment = (ProfileRecommendCommentsFragment) UnsafeCasts.unsafeCast(this);
            binder.bindProfileSettings(profileSettingsFragment);
        }
    }

    public boolean injected = false;

    /**
     * The outer check skips the lock once the manager exists, and the inner check stops two
     * threads that both saw null from creating two.
     */
    public final FragmentComponentManager getComponentManager() {
        if(componentManager == null) {
            synchronized (componentLock) {
                if(componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * z is false only if a wrapper from an earlier attach points to a different activity. In that
     * case checkState fails with the message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean z = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        if(contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            z = false;
        }
        Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }
}
