package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.FullScreenDialogFragment;

import eq.f_2;

import hq.b_2;
import hq.c_2;
import hq.d_2;

/**
 * Hilt injection base for a dialog fragment. The concrete subclass must be a
 * RoomReportDialogFragment, or the cast in injectIfNeeded fails.
 */
public abstract class HiltFragment extends FullScreenDialogFragment implements b_2 {

  public ContextWrapper componentContext;

  public boolean contextReady;

  public boolean injected = false;


  public final Object componentLock = new Object();

  private void initContextWrapper() {
    // The wrapper is built once and kept, even after detach.
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      contextReady = aq.a_2.a(super.getContext());
    }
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

  @Override
  public final Object a0() {
    return componentManager().a0();
  }

    @Override
    public Context getContext() {
      // Before attach this returns null. After detach it returns the kept wrapper only when
      // contextReady was set.
      if (super.getContext() == null && !contextReady) {
        return null;
      }
      initContextWrapper();
      return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater cloneInContext = super.onGetLayoutInflater(bundle);
    // Inflation uses a clone whose context comes from f_2.c rather than the host's inflater
    // context.
    return cloneInContext.cloneInContext(f_2.c(cloneInContext, this));
  }

  // Injects the fragment through the generated component only on the first attach.
  public void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, and both onAttach overloads call this, so injection
      // happens once per instance.
      injected = true;
      FragmentInjector injector = ((FragmentInjector) a0());
      injector.inject((RoomReportDialogFragment) d_2.a(this));
    }
  }


  /**
   * volatile is required for the double-checked locking; without it another thread could see a
   * partly built manager.
   */
  public volatile f_2 component;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A re-attach must come from the same activity the existing wrapper was built for.
    c_2.c(
        componentContext == null || f_2.d(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContextWrapper();
    injectIfNeeded();

  }



}
