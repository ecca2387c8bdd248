/*
 * Hilt base for the room report dialog, built on FullScreenDialogFragment. It wraps the host
 * context, the view-model factory and the layout inflater so they resolve through the fragment's
 * generated component. Each onAttach overload first builds the wrapper, then calls injectIfNeeded,
 * so the fragment's fields are injected before it is used. The component manager is created
 * lazily, and generatedComponent reuses it on every call.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.FullScreenDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragment extends FullScreenDialogFragment implements GeneratedComponentManagerHolder {

  /**
   * The component-aware context. It stays null until the first attach or getContext call, then is
   * kept for the fragment's lifetime.
   */
  public ContextWrapper componentContext;

  /**
   * When true, getContext still returns componentContext after the host context is gone.
   */
  public boolean contextReady;

  /**
   * Guards injectIfNeeded, since both onAttach overloads may run for one attach.
   */
  public boolean injected = false;


  /**
   * Monitor used only by componentManager to serialise creation of the manager.
   */
  public final Object componentLock = new Object();

  private void initContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Assigned in the same step as the wrapper, so contextReady cannot be true while
      // componentContext is null.
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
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

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

    @Override
    public Context getContext() {
      // Returns null only while there is no host context and the flag is false. Otherwise it
      // returns the lazily built wrapper.
      if (super.getContext() == null && !contextReady) {
        return null;
      }
      initContextWrapper();
      return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the framework default factory so view models of this dialog are created through
      // Hilt.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
    // Inflation uses a clone whose context comes from FragmentComponentManager.createContextWrapper rather than the host's inflater
    // context.
    return cloneInContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneInContext, this));
  }

  // Injects the fragment through the generated component only on the first attach.
  public void injectIfNeeded() {
    if (!injected) {
      // Flag first, then injection, so an injection that throws is not attempted again on
      // reattach.
      injected = true;
      ((FragmentInjector) generatedComponent()).inject((RoomReportDialogFragment) UnsafeCasts.unsafeCast(this));
    }
  }


  /**
   * Volatile for the double-checked read in componentManager.
   */
  public volatile FragmentComponentManager component;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Reattaching this fragment to a different activity than the one its wrapper was built from
    // fails this check.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContextWrapper();
    injectIfNeeded();

  }


}
