/*
 * Hilt base for a FullScreenDialogFragment. On attach it injects itself as a
 * RoomProfileEventAwardFragment through the component cast to ProfileGiftInjector. The
 * FragmentComponentManager is made lazily, and the context wrapper once. Both onAttach overloads
 * call super, then initializeContext, then inject, and injected prevents a repeat. getContext and
 * onGetLayoutInflater return Hilt-wrapped contexts.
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
import jp.obtarel.showroom.feature.profile.RoomProfileEventAwardFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltRoomProfileEventAwardFragment extends FullScreenDialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Assigned once by getComponentManager under componentLock. Volatile lets the unlocked read
     * see it safely.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Wraps the first attach's base context and stays set, so later calls reuse it rather than
     * rebuilding.
     */
    public ContextWrapper contextWrapper;

    public boolean contextFixDisabled;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * If the base context is null, the result is null unless contextFixDisabled is true; then the
     * stored wrapper is returned.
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
     * Runs its body only when no wrapper exists yet. It needs super.onAttach to have run first so
     * that the base context is present.
     */
    private void initializeContext() {
        if(contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * super.onAttach first supplies the base context, then the wrapper is made, then dependencies
     * are injected.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    /**
     * Every call clones the base inflater into a newly created Hilt wrapper around it.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    /**
     * Double-checked locking: only the first thread to find null under the lock creates the
     * manager.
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
     * Sets injected before casting, so it injects at most once even if a cast throws. The
     * component must implement ProfileGiftInjector.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ProfileGiftInjector injector = ((ProfileGiftInjector) generatedComponent());
            RoomProfileEventAwardFragment giftFragment = (RoomProfileEventAwardFragment) UnsafeCasts.unsafeCast(this);
            injector.injectProfileGift(giftFragment);
        }
    }

    public boolean injected = false;

    /**
     * An earlier wrapper tied to another activity makes z false, and checkState then fails. A
     * first attach always passes.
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
