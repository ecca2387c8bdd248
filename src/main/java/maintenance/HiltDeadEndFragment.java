package maintenance;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import aq.a_2;

import dialogs.BaseFragment;

import eq.f_2;

import hq.b_2;

import jp.obtarel.showroom.feature.maintenance.DeadEndFragment;

/**
 * Wraps the host context and performs field injection when the fragment first attaches.
 */
public abstract class HiltDeadEndFragment extends BaseFragment implements b_2 {
	public ContextWrapper contextWrapper;
	public boolean disableGetContext;
	public volatile f_2 componentManager;
	public final Object componentLock = new Object();
	public boolean injected = false;
	/**
	 * The wrapper is built once per instance and reused on every later attach.
	 */
	private void initContextIfNeeded() {
		if (contextWrapper == null) {
			contextWrapper = f_2.b(super.getContext(), this);
			disableGetContext = a_2.a(super.getContext());
		}
	}
	@Override
	public final Object a0() {
		return getComponentManager().a0();
	}
	@Override
	public Context getContext() {
		// Returns null while the host context is null, unless disableGetContext is set.
		if (super.getContext() == null && !disableGetContext) {
			return null;
		}
		initContextIfNeeded();
		return contextWrapper;
	}
	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return dq.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
		return inflater.cloneInContext(f_2.c(inflater,this));
	}
	/**
	 * Double-checked locking; the volatile field makes the created manager visible to other
	 * threads.
	 */
	public final f_2 getComponentManager() {
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}
	public f_2 createComponentManager() {
		return new f_2(this);
	}
	public void injectOnce() {
		// The flag is set before inject, so both onAttach overloads inject only once, and a
		// failing inject is not retried.
		if (!injected){
			injected = true;
			((DeadEndFragmentInjector) a0()).inject((DeadEndFragment) hq.d_2.a(this));
		}
	}
	@CallSuper
	@Override
	@SuppressWarnings("deprecation")
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the wrapper from an earlier attach, so attaching again to a different activity
		// fails the check.
		ContextWrapper currentContext = contextWrapper;
		hq.c_2.c(currentContext == null || f_2.d(currentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initContextIfNeeded();
		injectOnce();
	}
}
