package app.shop;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.FullScreenDialogFragment;

/**
 * Injection runs once, from whichever onAttach runs first; the injected flag stops a second pass.
 */
public abstract class HiltInjectableFragment extends FullScreenDialogFragment implements hq.b_2 {
  public ContextWrapper componentContext;
  public boolean contextInjected;

  /**
   * Built lazily with double-checked locking; volatile makes a finished manager visible to other
   * threads.
   */
  public volatile eq.f_2 componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  private void injectIfNeeded() {
    if (componentContext == null) {
      componentContext = eq.f_2.b(super.getContext(), this);
      contextInjected = aq.a_2.a(super.getContext());
    }
  }

  public eq.f_2 createComponentManager() {
    return new eq.f_2(this);
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((Injectable) a0()).injectInto((ExternalEcDialogFragment) hq.d_2.a(this));
    }
  }

  @Override
  public final Object a0() {
    return getComponentManager().a0();
  }

  @Override
  public Context getContext() {
    // Returns null while detached unless contextInjected is set; otherwise it returns the
    // component context, created on first use.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    injectIfNeeded();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectIfNeeded();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
    return layoutInflater.cloneInContext(eq.f_2.c(layoutInflater, this));
  }

  public final eq.f_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // The context wrapper is built once, so reattaching to a different activity fails this check.
    hq.c_2.c(
        contextWrapper == null || eq.f_2.d(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNeeded();
    inject();
  }
}
