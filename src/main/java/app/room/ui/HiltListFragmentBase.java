package app.room.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.BottomSheetFragment;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import jp.obtarel.showroom.feature.room.SelfMenuPopupDialogFragment;

/**
 * Bottom-sheet base that takes its dependencies from a lazily created FragmentComponentManager.
 * inject() casts the component to RoomMessageListener and the fromFragment result to
 * SelfMenuPopupDialogFragment, so a type mismatch throws ClassCastException on first attach.
 */
public abstract class HiltListFragmentBase extends BottomSheetFragment implements GeneratedComponentManager<Object> {

    // Holds the component manager this fragment gets injected from.
    public volatile FragmentComponentManager componentManager;

    // Used to synchronize creating componentManager
    public final Object componentLock = new Object();

    // A boolean to ensure that inject() is called no more than once.
    public boolean injected = false;

    // The context is held in a variable so that the ContextWrapper can be instantiated lazily.
    public ContextWrapper componentContext;

    // Determines whether componentContext can be created from getContext(). This value is computed
    // together with componentContext.
    public boolean contextInjected;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // A detached sheet yields null. Once a wrapper has been built for an injectable context,
        // it is still returned after the base context is gone.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureInjected();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned so views inflated for this sheet use the context from createContextWrapper
        // rather than the plain host one.
        return superInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superInflater, this));
    }

    private void ensureInjected() {
        // Built only once, and later base contexts are ignored. That is why onAttach(Activity)
        // checks that the activity still matches.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the component managing the dependencies needed by {@code this}. Override {@link
     * #createComponentManager()} to change the behavior of the generated component.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * This method caches the result of {@link #createComponentManager()}.
     */
    public final FragmentComponentManager componentManager() {
        // Double-checked locking. The volatile field lets the unlocked read see a finished
        // manager, and the lock keeps createComponentManager to one call.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Wraps the default ViewModel factory of the superclass.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivityContext = componentContext;
        // Checked before ensureInjected, so reattaching to a different activity fails here instead
        // of silently reusing the old wrapper.
        Preconditions.checkArgument(
                wrappedActivityContext == null
                        || FragmentComponentManager.findActivity(wrappedActivityContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureInjected();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureInjected();
        // Both attach overloads may run for one attach; the injected flag keeps injection to a
        // single call.
        inject();
    }

    /**
     * Injects the dependencies if not already injected.
     */
    public void inject() {
        // The flag is set before injecting, so a failure during injection is not retried on a
        // later attach.
        if (!injected) {
            injected = true;
            ((RoomMessageListener) generatedComponent()).onRoomMessage(
                    (SelfMenuPopupDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
