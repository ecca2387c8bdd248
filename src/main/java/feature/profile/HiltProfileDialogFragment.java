/*
 * Hilt base for a FullScreenDialogFragment. When attached, it injects itself as a
 * ProfileDialogFragment through the component cast to ProfileFeatureInjector. The component
 * manager is created lazily under a lock, and the context wrapper is made once and reused. Each
 * onAttach overload does super, then initializeContext, then inject, and the injected flag limits
 * injection to one time.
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
import dialogs.FullScreenDialogFragment;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import jp.obtarel.showroom.feature.profile.ProfileDialogFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltProfileDialogFragment extends FullScreenDialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Read without the lock in getComponentManager. It is volatile so a manager assigned by
     * another thread is seen whole.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Holds the first wrapper made from super.getContext(); initializeContext never replaces it
     * once set.
     */
    public ContextWrapper contextWrapper;

    public boolean contextFixDisabled;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Before attach or after detach, super.getContext() is null and this returns null unless
     * contextFixDisabled is true, in which case the stored wrapper is returned.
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
     * A no-op once contextWrapper is set. It also records whether the context fix is disabled for
     * getContext to consult.
     */
    private void initializeContext() {
        if(contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * super.onAttach must come first so that initializeContext sees a non-null base context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    /**
     * Each call wraps the base inflater in a fresh Hilt context wrapper and clones the inflater
     * into it.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    /**
     * Double-checked locking on componentLock gives one manager even if two threads arrive while
     * it is null.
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

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Marks injected before casting, so a failing cast is not retried on a later attach. The
     * component must implement ProfileFeatureInjector.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ProfileFeatureInjector injector = ((ProfileFeatureInjector) generatedComponent());
            ProfileDialogFragment profileFeatureFragment = (ProfileDialogFragment) UnsafeCasts.unsafeCast(this);
            injector.injectProfileFeature(profileFeatureFragment);
        }
    }

    public boolean injected = false;

    /**
     * A wrapper from an earlier attach whose activity is not this one makes z false, and
     * checkState then fails with the message.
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
