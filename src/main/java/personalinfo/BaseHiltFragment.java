package personalinfo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import hiltcontext.ContextUtils;

import hiltmanagers.FragmentComponentManager;

import hiltinternal.GeneratedComponentManager;
import hiltinternal.Preconditions;
import hiltinternal.ActivityFactory;

import jp.obtarel.showroom.feature.personalinfo.FillOutPersonalInfoFragment;

import hiltviewmodel.ViewModelFactories;

/**
 * Base fragment that wraps its context in a component context and injects
 * {@link FillOutPersonalInfoFragment} once it is attached.
 */
public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager {
    /**
     * Created once, on first use, and never replaced afterwards.
     */
    public ContextWrapper componentContext;
    public boolean disableContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Both onAttach overloads call inject(). This flag keeps injection to a single run.
     */
    public boolean injected = false;

    public BaseHiltFragment() {}

    public BaseHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // super.getContext() is used so the wrapper wraps the host context rather than this
            // fragment's own override.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableContextFix = ContextUtils.isContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Without an attached context only return the wrapper when the fix is disabled
        if (super.getContext() == null && !disableContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModels can be supplied through the component.
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = this.componentContext;
        // A fragment reattached to a different activity would keep the old wrapper. This check
        // throws in that case.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned so views inflated here get the component-aware context.
        return inflater.cloneInContext(FragmentComponentManager.createInflaterContextWrapper(inflater, this));
    }

    /**
     * Double-checked lock. The volatile field lets the unlocked read see a fully built manager.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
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
     * Throws ClassCastException if the component does not implement PersonalInfoInjector or this
     * is not a FillOutPersonalInfoFragment.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((PersonalInfoInjector) generatedComponent()).injectFragment((FillOutPersonalInfoFragment) ActivityFactory.cast(this));
        }
    }
}
