/*
 * Extends LoginFragment with its lifecycle wiring. onCreate injects the shared app, helper and
 * network-client instances and restores two saved flags. After the view is created, onViewChanged
 * binds the login widgets, including the captcha image and field, and routes each button's clicks
 * to the LoginFragment handlers. The notifier registered during onCreate links the two stages,
 * since onViewCreated fires it. Binding ends with afterViews, so that hook sees the widgets
 * already assigned. Twitter OAuth completion is forwarded to the superclass on the main thread.
 */
package jp.obtarel.showroom.feature.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class LoginFragment_ extends LoginFragment implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Tied to the main looper, so anything posted to it runs on the UI thread.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this fragment's notifier as the static current one makes the registration in
		// init_ land on it; the previous notifier is restored after creation.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Injection comes before super.onCreate so superclass code there already sees the clients
		// and helpers; it calls getActivity(), so the fragment must be attached.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Outside the span from onCreateView to onDestroyView there is no view to search, so null
		// is returned.
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view from the superclass wins; the fixed layout resource is inflated only as a
		// fallback, without attaching it to the container.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(2130903129, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Dropped before super so no later lookup reaches the destroyed hierarchy.
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		// INPUT_METHOD_SERVICE is a static Context constant, here reached through the activity
		// instance.
		inputMethodManager = ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE));
		app = App_.getInstance();
		facebookRequestClient = FacebookRequestClient_.getInstance_(getActivity());
		snsHelper = SnsHelper_.getInstance_(getActivity());
		helper = BasicHelper_.getInstance_(getActivity());
		twitterRequestClient = TwitterRequestClient_.getInstance_(getActivity());
		userHelper = UserHelper_.getInstance_(getActivity());
		jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
		// Done last; with a null bundle, as on first creation, the flags keep their initial
		// values.
		restoreSavedInstanceState_(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must follow super.onViewCreated; this triggers onViewChanged with this fragment as the
		// view source.
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	public static LoginFragment_$FragmentBuilder_ builder() {
		return new LoginFragment_$FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Fields take whatever the lookup returns, which is null for ids missing from the layout;
		// the listeners below are attached only when their view exists.
		signupTabButton = ((RadioButton) hasViews.internalFindViewById(R.id.signupTabButton));
		loginTabButton = ((RadioButton) hasViews.internalFindViewById(R.id.loginButton));
		loginIdField = ((EditText) hasViews.internalFindViewById(R.id.loginIdField));
		passwordField = ((EditText) hasViews.internalFindViewById(R.id.passwordField));
		currentTabButton = ((RadioButton) hasViews.internalFindViewById(R.id.authCurrentTabButton));
		captchaField = ((EditText) hasViews.internalFindViewById(R.id.captcha_field));
		captchaImage = ((ImageView) hasViews.internalFindViewById(R.id.captcha_image));
		if (signupTabButton != null) {
			signupTabButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.signupTabButtonClicked(view);
				}
			});
		}
		View view_submitButton = hasViews.internalFindViewById(R.id.submitButton);
		if (view_submitButton != null) {
			view_submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.submitButtonClicked(view);
				}
			});
		}
		if (loginTabButton != null) {
			loginTabButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.loginTabButtonClicked(view);
				}
			});
		}
		View view_loginWithTwitterButton = hasViews.internalFindViewById(R.id.loginWithTwitterButton);
		if (view_loginWithTwitterButton != null) {
			view_loginWithTwitterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.loginWithTwitterButtonClicked(view);
				}
			});
		}
		View view_accountTroubleButton = hasViews.internalFindViewById(R.id.account_trouble_link);
		if (view_accountTroubleButton != null) {
			view_accountTroubleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.accountTroubleClicked(view);
				}
			});
		}
		View view_loginWithFacebookButton = hasViews.internalFindViewById(R.id.loginWithFacebookButton);
		if (view_loginWithFacebookButton != null) {
			view_loginWithFacebookButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.loginWithFacebookButtonClicked(view);
				}
			});
		}
		// Runs last, after every field and listener is set, so afterViews can rely on the bound
		// widgets.
		afterViews();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are read back in restoreSavedInstanceState_; a mismatch would make getBoolean
		// return false on restore.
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
		// Posting moves the superclass callback onto the main thread and runs it after this method
		// returns, so its view work happens on the UI thread whatever the calling thread.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				LoginFragment_.super.onTwitterOAuthRequestFinish();
			}
		});
	}
}
