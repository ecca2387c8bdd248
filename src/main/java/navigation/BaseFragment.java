/*
 * Provides Hilt's fragment plumbing for the web page screen: attaching wraps the context, builds
 * the fragment component once and injects the fragment once. getContext and onGetLayoutInflater
 * hand out Hilt context wrappers, so lookups and inflated views made through them reach the
 * component, and the view model factory is wrapped the same way. Either onAttach overload runs
 * initContextWrapper and then inject, and the injected flag keeps a second call from injecting
 * again.
 */
package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import jp.obtarel.showroom.feature.navigation.SRWebViewFragment;
import jp.obtarel.showroom.feature.navigation.SRWebViewFragment_GeneratedInjector;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt injection base for the web page screen. The concrete subclass must be an SRWebViewFragment,
 * or the cast in inject fails.
 */
public abstract class BaseFragment extends dialogs.BaseFragment implements GeneratedComponentManagerHolder {

  /**
   * Built from the base context on the first attach and reused after that.
   */
  public ContextWrapper contextWrapper;
  /**
   * When the get-context fix flag is disabled this is true, and getContext keeps returning the
   * wrapper even after the base context becomes null.
   */
  public boolean contextReady;
  public boolean injected = false;
  public final Object componentLock = new Object();
  /**
   * volatile so the double-checked locking in componentManager never hands out a half-built
   * manager.
   */
  public volatile FragmentComponentManager component;


  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before the first attach the base context and the flag are both unset, so null is returned
    // instead of wrapping a null context.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater cloneInContext = super.onGetLayoutInflater(bundle);
    // The clone carries a Hilt wrapper, so views inflated through it see the fragment's component.
    return cloneInContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneInContext, this));
  }

  // Creates the component manager once, with double-checked locking.
  public final FragmentComponentManager componentManager() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponentManager();
        }
      }
    }
    return component;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Injects the fragment through the generated component only on the first attach.
  public void inject() {
    if (!injected) {
      injected = true;
      // generatedComponent() must implement this injector interface, or the cast throws.
      SRWebViewFragment_GeneratedInjector injector = ((SRWebViewFragment_GeneratedInjector) generatedComponent());
      injector.injectSRWebViewFragment((SRWebViewFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A later attach to a different activity fails here, since the wrapper and component stay
    // bound to the first one.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
