package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.BaseFragment;

import eq.f_2;

import hq.b_2;
import hq.c_2;
import hq.d_2;

import jp.obtarel.showroom.feature.home.HomeFragment;

/**
 * Hilt injection base for the home screen. The concrete subclass must be a HomeFragment, or the
 * cast in inject fails.
 */
public abstract class HiltHomeFragment extends BaseFragment implements b_2 {

  public ContextWrapper contextWrapper;
  public boolean contextReady;
  public boolean injected = false;
  public final Object componentLock = new Object();
  /**
   * volatile is required for the double-checked locking in componentManager, so no thread sees a
   * partly built manager.
   */
  public volatile f_2 component;


  private void initContextWrapper() {
    // The wrapper is built once and kept after detach, which lets getContext return it when
    // contextReady is set.
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.getContext(), this);
      contextReady = aq.a_2.a(super.getContext());
    }
  }

  @Override
  public final Object a0() {
    return componentManager().a0();
  }

  @Override
  public Context getContext() {
    // Returns null before attach unless contextReady was set earlier.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
    return cloneInContext.cloneInContext(f_2.c(cloneInContext, this));
  }

  // Creates the component manager once, with double-checked locking.
  public final f_2 componentManager() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponentManager();
        }
      }
    }
    return component;
  }

  public f_2 createComponentManager() {
    return new f_2(this);
  }

  // Injects the fragment through the generated component only on the first attach.
  public void inject() {
    if (!injected) {
      // The flag is set before injecting so the two onAttach overloads inject only once.
      injected = true;
      HomeInjector injector = ((HomeInjector) a0());
      injector.inject((HomeFragment) d_2.a(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A re-attach must come from the same activity the existing wrapper was built for.
    c_2.c(
        contextWrapper == null || f_2.d(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
