package app.favorite;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dialogs.BaseFragment;

import eq.f_2;

import jp.obtarel.showroom.feature.karaoke.MusicListFragment;

public abstract class ItemFragmentBase extends BaseFragment implements hq.b_2 {

    public volatile f_2 componentManagerField;
    public final Object lock = new Object();

    public ContextWrapper componentContext;
    public boolean contextReady;

    public final f_2 componentManager() {
        if (componentManagerField == null) {
            synchronized (lock) {
                if (componentManagerField == null) {
                    componentManagerField = createComponentManager();
                }
            }
        }
        return componentManagerField;
    }

    private void ensureComponentContext() {
        if (componentContext == null) {
            // Built once. Later calls keep this wrapper even if the base context changes.
            componentContext = f_2.b(super.getContext(), this);
            contextReady = aq.a_2.a(super.getContext());
        }
    }

    public f_2 createComponentManager() {
        return new f_2(this);
    }

    @Override
    public final Object a0() {
        return componentManager().a0();
    }

    public boolean injected = false;

    public void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, so the repeated calls from both onAttach overloads
            // inject only once.
            injected = true;
            KaraokeActivityInjector injector =
                    (KaraokeActivityInjector) a0();
            MusicListFragment self = (MusicListFragment) hq.d_2.a(this);
            injector.inject(self);
        }
    }

    @Override
    public Context getContext() {
        // Returns null only before the first wrap while contextReady is false. Once contextReady
        // is true, a null base context still returns the earlier wrapper.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Default ViewModel factory requests go through dq.a_2.b, with the framework default
        // passed in.
        return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }


    /**
     * Called when a fragment is first attached to its context.
     */
    @Override
    public void onAttach(Context context) {
        // When hosted by an activity, super.onAttach(context) also runs onAttach(Activity), so the
        // two calls below then do nothing.
        super.onAttach(context);
        ensureComponentContext();
        injectOnce();
    }

    /**
     * Called when a fragment is first attached to its activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapperContext = componentContext;
        // Checked before ensureComponentContext: a wrapper from an earlier attach must belong to
        // this same activity.
        hq.c_2.c(
                wrapperContext == null || f_2.d(wrapperContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Returns a clone bound to the f_2.c context. The inflater from super is left unchanged.
        return layoutInflater.cloneInContext(
                f_2.c(layoutInflater, this));
    }
}
