/*
 * Extends ForgotAccountFragment with its lifecycle wiring. onCreate injects the shared app, helper
 * and network-client instances and restores two saved flags. Once the view exists, onViewChanged
 * looks up the form widgets and routes their clicks to the superclass handlers. Lookups go through
 * contentView_, which is set in onCreateView and cleared in onDestroyView. A private
 * OnViewChangedNotifier joins the two stages: init_ registers this fragment with it, and
 * onViewCreated fires it. Twitter OAuth completion is re-posted to the main thread.
 */
package jp.obtarel.showroom.feature.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.helper.SnsHelper_;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.FacebookRequestClient_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.TwitterRequestClient_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgotAccountFragment_ extends ForgotAccountFragment implements HasViews, OnViewChangedListener {
	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this fragment's notifier the static current one so the registration inside init_
		// lands on it; the previous notifier is put back once creation is done.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate so the injected fields and restored flags are already set
		// when the superclass's onCreate runs; it calls getActivity(), so the fragment must be
		// attached.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Before onCreateView or after onDestroyView there is no view, so lookups return null
		// rather than throwing.
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass may supply the view. Only when it returns null is the fixed layout
		// inflated, and it is not attached to the container because the fragment manager adds it.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(2130903124, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
		app = App_.getInstance();
		twitterRequestClient = TwitterRequestClient_.getInstance_(getActivity());
		helper = BasicHelper_.getInstance_(getActivity());
		userHelper = UserHelper_.getInstance_(getActivity());
		facebookRequestClient = FacebookRequestClient_.getInstance_(getActivity());
		snsHelper = SnsHelper_.getInstance_(getActivity());
		jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
		restoreSavedInstanceState_(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fired after super.onViewCreated so the view is in place; this calls onViewChanged on
		// this fragment.
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	public static ForgotAccountFragment_$FragmentBuilder_ builder() {
		return new ForgotAccountFragment_$FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Fields are assigned even when an id is missing from the layout, which leaves them null;
		// only the listener wiring below checks for null.
		currentTabButton = ((RadioButton) hasViews.internalFindViewById(R.id.authCurrentTabButton));
		loginTabButton = ((RadioButton) hasViews.internalFindViewById(R.id.loginButton));
		signupTabButton = ((RadioButton) hasViews.internalFindViewById(R.id.signupTabButton));
		loginIdField = ((EditText) hasViews.internalFindViewById(R.id.loginIdField));
		passwordField = ((EditText) hasViews.internalFindViewById(R.id.passwordField));
		emailField = ((EditText) hasViews.internalFindViewById(R.id.emailField));
		View view_submitButton = hasViews.internalFindViewById(R.id.submitButton);
		if (view_submitButton != null) {
			view_submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ForgotAccountFragment_.this.submitButtonClicked(view);
				}
			});
		}
		if (signupTabButton != null) {
			signupTabButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ForgotAccountFragment_.this.signupTabButtonClicked(view);
				}
			});
		}
		if (loginTabButton != null) {
			loginTabButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ForgotAccountFragment_.this.loginTabButtonClicked(view);
				}
			});
		}
		View view_cancelButton = hasViews.internalFindViewById(R.id.cancelButton);
		if (view_cancelButton != null) {
			view_cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ForgotAccountFragment_.this.cancelClicked(view);
				}
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match those read in restoreSavedInstanceState_, or getBoolean returns false
		// there.
		outState.putBoolean("mActive", mActive);
		outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
	}

	private void restoreSavedInstanceState_(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mActive = savedInstanceState.getBoolean("mActive");
			isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
		}
	}

	@Override
	public void onTwitterOAuthRequestFinish() {
		// Posting runs the superclass handler later on the main thread, so its view work happens
		// on the UI thread whatever thread finished the request.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForgotAccountFragment_.super.onTwitterOAuthRequestFinish();
			}
		});
	}
}
