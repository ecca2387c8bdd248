/*
 * Hilt base for a FullScreenDialogFragment. On attach, its component, cast to ProfileCardBinder,
 * binds this instance as a ProfileRecommendCommentPostDialogFragment. One FragmentComponentManager
 * is created lazily, and one context wrapper is made at first attach and reused. Both onAttach
 * overloads call super, initializeContext and inject in that order, and injected keeps the binding
 * to a single call.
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
import jp.obtarel.showroom.feature.profile.ProfileRecommendCommentPostDialogFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltProfileRecommendCommentPostDialogFragment extends FullScreenDialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Lazily built by getComponentManager. It is volatile so the fast, unlocked null check is
     * sound.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Created from the first attach's base context and kept, so every later getContext call
     * returns this same wrapper.
     */
    public ContextWrapper contextWrapper;

    public boolean contextFixDisabled;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Returns null when there is no base context and the fix is not disabled. Otherwise it builds
     * the wrapper if needed and returns it.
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
     * Only the first call with no wrapper does any work, and that call also reads the fix flag
     * from the same base context.
     */
    private void initializeContext() {
        if(contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * super first, because initializeContext reads super.getContext(); injection runs last, with
     * the wrapper in place.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    /**
     * Clones the inflater into a new Hilt wrapper around the base inflater on every call.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    /**
     * Double-checked locking: after creation the lock is skipped, and the locked recheck prevents
     * duplicate managers.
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
     * The flag is set first, so a second attach does not bind again. The casts throw unless the
     * component is a ProfileCardBinder and this object is a
     * ProfileRecommendCommentPostDialogFragment.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ProfileCardBinder binder = ((ProfileCardBinder) generatedComponent());
            ProfileRecommendCommentPostDialogFragment profileFragment = (ProfileRecommendCommentPostDialogFragment) UnsafeCasts.unsafeCast(this);
            binder.bindProfileCard(profileFragment);
        }
    }

    public boolean injected = false;

    /**
     * Passes when no wrapper exists yet or the stored wrapper's activity is this activity.
     * Otherwise checkState fails with the message.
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
