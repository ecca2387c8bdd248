package app.onlive.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.BaseFragment;

/**
 * Base class for fragments that provides Hilt injection.
 */
public abstract class TalroToFragment extends BaseFragment implements hq.b_2 {

    public ContextWrapper hiltContext;
    public boolean contextInjected;
    public volatile eq.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Creates the wrapped context only once; later calls keep the first wrapper.
     */
    private void injectContext() {
        if (hiltContext == null) {
            hiltContext = eq.f_2.b(super.getContext(), this);
            contextInjected = aq.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object a0() {
        return componentManagerGetter().a0();
    }

    @Override
    public Context getContext() {
        // Returns null only while the fragment has no host context and none was injected.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        injectContext();
        return hiltContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // Context wrapping runs after super.onAttach so the host context is available.
        super.onAttach(context);
        injectContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(eq.f_2.c(inflater, this));
    }

    public final eq.f_2 componentManagerGetter() {
        // Double-checked locking: the volatile field allows a lock-free read once it is set, and
        // the lock ensures only one manager is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public eq.f_2 createComponentManager() {
        return new eq.f_2(this);
    }

    /**
     * Injects the fragment once.
     */
    public void inject() {
        // The flag is set first, so the second onAttach overload does not inject again.
        if (!injected) {
            injected = true;
            ((ComponentInjectable)a0()).injectComponent((BroadcastRoomUiState) hq.d_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the fragment is attached again to a different activity than the one the
        // existing context wraps.
        hq.c_2.c(
                hiltContext == null || eq.f_2.d(hiltContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        injectContext();
        inject();
    }

}
