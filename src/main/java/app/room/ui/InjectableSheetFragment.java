/*
 * Full-screen dialog base that creates its Hilt component on first need and injects itself as an
 * OtherLiveDialogFragment once. Each attach wraps the host context, then inject casts the
 * generated component to RoomViewInjector and calls injectRoomView with this object. The wrapper
 * is what getContext and the layout inflater hand out, and ViewModel creation goes through Hilt's
 * fragment factory.
 */
package app.room.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dialogs.FullScreenDialogFragment;

import jp.obtarel.showroom.feature.room.OtherLiveDialogFragment;

public abstract class InjectableSheetFragment extends FullScreenDialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Guards the single creation of componentManager.
     */
    public final Object componentLock = new Object();
    /**
     * Created on first attach or context request and kept for the fragment's lifetime.
     */
    public ContextWrapper contextWrapper;
    /**
     * Stores whether FragmentGetContextFix is disabled; when true, getContext still returns the
     * wrapper after detach.
     */
    public boolean injected;
    public volatile FragmentComponentManager componentManager;

    /**
     * Uses super.getContext() so that the overridden getContext is bypassed.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper =
                FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Before attach, super is null and the flag is false, so this returns null. After attach it
     * returns the same wrapper each time.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !injected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    /**
     * Overridable factory, called once from getComponentManager under the lock.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Keeps injection to a single run even though both onAttach overloads call inject.
     */
    public boolean injectionDone = false;

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // The superclass attach comes first so that a host context is available for the wrapper.
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when an existing wrapper resolves to a different activity.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be"
                + " retained.");
        initContextWrapper();
        inject();
    }

    public void inject() {
        // Marked done before injecting. A component that is not a RoomViewInjector, or an object
        // that is not an OtherLiveDialogFragment, throws ClassCastException.
        if (!injectionDone) {
            injectionDone = true;
            ((RoomViewInjector) generatedComponent()).injectRoomView((OtherLiveDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this clone see a context tied to the fragment component.
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(layoutInflater, /* fragment= */ this));
    }

    /**
     * Double-checked lazy creation yields one FragmentComponentManager per instance.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
