/*
 * Connects a dependency component to the fragment's lifecycle. Either onAttach overload first
 * builds a component-aware wrapper around the host context, then injects members once by casting
 * the component to FragmentInjector and passing itself as an OtherLivesFragment. The component
 * manager is created lazily under componentLock, and getContext and onGetLayoutInflater hand out
 * the component-aware contexts. The Activity overload refuses a reattach to an activity other than
 * the one the stored wrapper points to.
 */
package app.talroto;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dialogs.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class TalroToFragment extends BaseFragment implements GeneratedComponentManager<Object> {
   /**
    * Built once by ensureComponentContext and kept for the fragment's life; it is null until the
    * first attach or getContext.
    */
   public ContextWrapper componentContext;
   public volatile FragmentComponentManager componentManagerCache;
   /**
    * Records the get-context-fix flag when the wrapper is made; when true, getContext keeps
    * returning the wrapper after the host context is gone.
    */
   public boolean contextCreated;
   public final Object componentLock = new Object();
   public boolean injected = false;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureComponentContext();
      this.injectIfNeeded();
   }

   private void ensureComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public Context getContext() {
      // When detached with the flag false, this returns null as a plain fragment would; in every
      // other case the wrapper is created if needed and returned.
      if (super.getContext() == null && !this.contextCreated) {
         return null;
      } else {
         this.ensureComponentContext();
         return this.componentContext;
      }
   }

   // Injects the fragment's members once through the generated component.
   public void injectIfNeeded() {
      if (!this.injected) {
         // The flag is set before inject runs, so repeated attaches or a reentrant call skip
         // injection, and it stays set even if inject throws.
         this.injected = true;
         ((FragmentInjector)this.generatedComponent()).inject((OtherLivesFragment)UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper contextWrapper = this.componentContext;
      boolean sameActivity;
      // A null wrapper means this is the first attach, which passes; after that, the wrapper's
      // activity must be the one now attaching.
      if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureComponentContext();
      this.injectIfNeeded();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated through this inflater get a context wrapped for the component instead of
      // the raw one.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   // Lazily creates the component manager with double-checked locking.
   public final FragmentComponentManager componentManager() {
      if (this.componentManagerCache == null) {
         synchronized (this.componentLock) {
            if (this.componentManagerCache == null) {
               this.componentManagerCache = this.createComponentManager();
            }
         }
      }
      return this.componentManagerCache;
   }
}
