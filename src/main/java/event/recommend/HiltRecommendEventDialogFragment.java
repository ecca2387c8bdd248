/*
 * Supplies the Hilt setup that a bottom-sheet dialog fragment needs before its subclass code runs:
 * a lazily built component manager, a context wrapper that getContext and the layout inflater hand
 * out, and a one-time injection. Both onAttach overloads build the wrapper first and then call
 * injectOnce, so the injected flag keeps the second callback from injecting again. The component
 * manager is created under componentLock and kept in a volatile field, so concurrent first calls
 * share one instance.
 */
package event.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt base of RecommendEventDialogFragment: wraps the host context, gives the fragment Hilt's view model
 * factory and injects it when it first attaches.
 */
public abstract class HiltRecommendEventDialogFragment extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
	public ContextWrapper contextWrapper;
	/**
	 * Read together with the wrapper; when true, getContext goes on returning the wrapper after
	 * the host context is gone, not null.
	 */
	public boolean disableGetContext;
	public volatile FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	public boolean injected = false;
	private void initContextIfNeeded() {
		// Built only once, from the context present at the first call, and kept across later
		// calls.
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}
	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}
	@Override
	public Context getContext() {
		// With no host context, null is returned unless the flag read with the wrapper is set.
		if (super.getContext() == null && !disableGetContext) {
			return null;
		}
		initContextIfNeeded();
		return contextWrapper;
	}
	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
	@CallSuper
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initContextIfNeeded();
		injectOnce();
	}
	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Clones the inflater over a Hilt wrapper, so views inflated for this fragment get that
		// wrapper as their context.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,this));
	}
	public final FragmentComponentManager componentManager() {
		// Checked again inside the lock so two threads that both saw null create only one manager.
		if (componentManager == null) {
			synchronized (componentLock) {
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
	public void injectOnce() {
		if (!injected){
			// The flag is set before the inject call, so injection is never attempted twice, even
			// if it throws.
			injected = true;
			((RecommendEventDialogFragmentInjector) generatedComponent()).inject((RecommendEventDialogFragment) UnsafeCasts.unsafeCast(this));
		}
	}
	@CallSuper
	@Override
	@SuppressWarnings("deprecation")
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper currentContext = contextWrapper;
		// A repeat attach must come from the activity the stored wrapper was built from; a
		// different activity fails this check.
		Preconditions.checkState(currentContext == null || FragmentComponentManager.findActivity(currentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initContextIfNeeded();
		injectOnce();
	}
}
