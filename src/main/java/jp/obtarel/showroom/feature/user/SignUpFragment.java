/*
 * Runs the sign-up screen. One shared ValueAnimator expands the block of register fields while it
 * collapses the other fields, and another button shows the terms page in a web dialog. The Twitter
 * and Facebook buttons start that registration flow through the base class, and submitting sends
 * the form with a random avatar id through jsonNetworkClient. afterViews must run before any
 * toggle click, because it measures the two blocks and creates the animator that
 * registerInputFieldButtonClicked uses.
 */
package jp.obtarel.showroom.feature.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Random;

import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.net.FacebookRequestClient;
import jp.obtarel.showroom.net.NetworkUtil;
import jp.obtarel.showroom.net.ServerConfig;
import jp.obtarel.showroom.net.TwitterRequestClient;
import jp.obtarel.showroom.net.value.LoginResponse;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.logger.log.RegDoneLog;
import jp.obtarel.showroom.view.WebViewDialogFragment_;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignUpFragment extends UserBaseFragment {
	LinearLayout nonRegisterInputField;
	LinearLayout registerInputField;
	EditText passwordConfirmField;
	EditText nicknameField;
	Button registerInputFieldButton;
	ScrollView scrollView;

	/**
	 * Duration of the expand and collapse animation in milliseconds, which is the unit
	 * ValueAnimator.setDuration takes.
	 */
	private static final int ANIMATION_DURATION = 400;
	/**
	 * Created in afterViews and reused for every toggle. Open and close change only its float
	 * range and its end listeners. The height update listener stays attached for the fragment's
	 * life.
	 */
	private ValueAnimator valueAnimator;
	/**
	 * Natural heights measured once in afterViews. Every animated height is a fraction of these
	 * values, so if a block's content changes later these values go stale.
	 */
	int registerInputFieldHeight;
	int nonRegisterInputFieldHeight;
	@SuppressWarnings("unused") SignUpFragment self = this;
	/**
	 * Picks the direction of the next toggle. It is flipped as soon as the animation starts, not
	 * when it ends.
	 */
	private Boolean isExpanded = false;

	protected void termsClicked(View v) {
		WebViewDialogFragment_.builder()
				.url(ServerConfig.getServerURL() + "/s/terms")
				.showArrowAsCloseButton(true)
				.build().show(getActivity().getSupportFragmentManager(), "WebViewDialogFragment");
	}

	protected void registerInputFieldButtonClicked(View v) {
		// Clicks while the animator runs are ignored, so isExpanded cannot flip without its
		// animation.
		if (!valueAnimator.isRunning()) {
			if (isExpanded) {
				closeInputField();
				isExpanded = false;
			} else {
				openInputField();
				isExpanded = true;
			}
		}
	}

	private void openInputField() {
		registerInputFieldButton.setBackgroundColor(getResources().getColor(2131624127));
		valueAnimator.setFloatValues(0f, 1f);
		// Drops the end listener that closeInputField added, so an open does not reset the button
		// background when it ends. removeAllListeners does not remove update listeners, so the
		// height animation keeps working.
		valueAnimator.removeAllListeners();
		valueAnimator.start();
	}

	private void closeInputField() {
		// The keyboard is hidden before the register fields shrink to zero height, so it does not
		// stay over a collapsed field.
		inputMethodManager.hideSoftInputFromWindow(registerInputField.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		valueAnimator.setFloatValues(1f, 0f);
		valueAnimator.removeAllListeners();
		// Opening changes the button colour at once, but closing restores the background only when
		// the collapse finishes.
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				registerInputFieldButton.setBackgroundResource(2130837829);
			}
		});
		valueAnimator.start();
	}

	protected void registerWithTwitterButtonClicked(View v) {
		requestTwitterOnetimeToken();
	}

	protected void registerWithFacebookButtonClicked(View v) {
		// Text fields stay unfocusable while the Facebook flow runs. onFacebookOAuthRequestFinish
		// makes them focusable again.
		setFocusableAllTextField(false);
		startFacebookRequest(FacebookRequestClient.Type.Register);
	}

	@Override
	protected void onFacebookOAuthRequestFinish() {
		super.onFacebookOAuthRequestFinish();
		setFocusableAllTextField(true);
	}

	private void setFocusableAllTextField(boolean flag) {
		// Both focusable flags are set because focus from a touch is governed by
		// setFocusableInTouchMode on its own.
		passwordField.setFocusable(flag);
		passwordConfirmField.setFocusable(flag);
		nicknameField.setFocusable(flag);
		loginIdField.setFocusable(flag);

		passwordField.setFocusableInTouchMode(flag);
		passwordConfirmField.setFocusableInTouchMode(flag);
		nicknameField.setFocusableInTouchMode(flag);
		loginIdField.setFocusableInTouchMode(flag);
	}

	protected void afterViews() {
		twitterRequestClient.setTwitterRequestType(TwitterRequestClient.TwitterRequestType.SignUp);
		// An UNSPECIFIED spec lets each block report its full content height even if its layout
		// params currently hold a smaller height.
		final int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		registerInputField.measure(measureSpec, measureSpec);
		registerInputFieldHeight = registerInputField.getMeasuredHeight();

		// Some layouts may lack this block, so every use of it is guarded.
		if (nonRegisterInputField != null) {
			nonRegisterInputField.measure(measureSpec, measureSpec);
			nonRegisterInputFieldHeight = nonRegisterInputField.getMeasuredHeight();
		}

		valueAnimator = ValueAnimator.ofFloat();
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				// Grow the register fields while shrinking the other fields by the same fraction
				int newHeight = (int) (registerInputFieldHeight * (float) animator.getAnimatedValue());
				setFieldHeight(registerInputField, newHeight);

				if (nonRegisterInputField != null) {
					newHeight = (int) (nonRegisterInputFieldHeight * (1f - (float) animator.getAnimatedValue()));
					setFieldHeight(nonRegisterInputField, newHeight);
				}
			}
		});
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.setDuration(ANIMATION_DURATION);
	}

	protected void setFieldHeight(LinearLayout field, int newHeight) {
		// The cast requires a LinearLayout parent. Width and all four margins are copied, so only
		// the height changes.
		LinearLayout.LayoutParams oldParams = (LinearLayout.LayoutParams) field.getLayoutParams();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(oldParams.width, newHeight);
		params.setMargins(oldParams.leftMargin, oldParams.topMargin, oldParams.rightMargin, oldParams.bottomMargin);
		field.setLayoutParams(params);
	}

	@Override
	public void onSubmit(final View v) {
		final ProgressDialog dialog = showLoadingDialog();
		// nextInt(6) yields 0..5, so avatarId is between 1 and 6.
		final int avatarId = new Random().nextInt(6) + 1;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account_id", String.valueOf(loginIdField.getText()));
		params.put("name", String.valueOf(nicknameField.getText()));
		params.put("password", String.valueOf(passwordField.getText()));
		params.put("password_confirm", String.valueOf(passwordConfirmField.getText()));
		params.put("csrf_token", PlatformFunctions.getCsrfToken());
		params.put("avatar_id", String.valueOf(avatarId));

		Callback<LoginResponse> callback = new Callback<LoginResponse>() {
			@Override
			public void success(LoginResponse response, Response response2) {
				dialog.dismiss();

				// A successful HTTP response can still carry an error in its body. That case shows
				// the error message instead of logging the user in.
				if (response.hasError()) {
					notifyError(response.errorMessage());
				} else {
					LoginResponse loginResponse = response;
					onLoginSuccess(loginResponse);
					Logger.send(new RegDoneLog("", ""));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				dialog.dismiss();
				// If the error body has text, that text is shown. Otherwise jsonNetworkClient
				// handles the error.
				if (error.getBody() != null &&
						!error.getBody().toString().isEmpty()) {
					notifyError(error.getBody().toString());
				} else {
					if (jsonNetworkClient != null) {
						jsonNetworkClient.handleError(error);
					}
				}
			}
		};

		// The signup call takes the field texts directly, with the CSRF token from NetworkUtil and
		// the same avatarId.
		jsonNetworkClient.getApi().signup(
				loginIdField.getText(),
				nicknameField.getText(),
				passwordField.getText(),
				passwordConfirmField.getText(),
				NetworkUtil.getCsrfToken(),
				avatarId,
				callback
		);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
