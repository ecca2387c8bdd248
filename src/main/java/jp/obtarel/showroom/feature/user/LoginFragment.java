/*
 * Handles the login screen's actions: submitting id, password and captcha to the login API,
 * starting Twitter or Facebook sign-in, and switching the host activity to the forgotten-account
 * view. A successful response goes to onLoginSuccess and sends a login log. An error response
 * shows its message and, when the server asks for it, reveals the captcha image and field so the
 * next submit can include a captcha answer.
 */
package jp.obtarel.showroom.feature.user;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.net.FacebookRequestClient;
import jp.obtarel.showroom.net.NetworkUtil;
import jp.obtarel.showroom.net.TwitterRequestClient;
import jp.obtarel.showroom.net.value.LoginResponse;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.logger.log.LoginDoneLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginFragment extends UserBaseFragment {

	EditText captchaField;

	ImageView captchaImage;

	LoginFragment self = this;

	protected void afterViews() {
		// Called once the views are bound, so later Twitter requests from this screen are tagged
		// as logins.
		twitterRequestClient.setTwitterRequestType(TwitterRequestClient.TwitterRequestType.Login);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void accountTroubleClicked(View sender) {
		// The host must be a LoginAndSignUpActivity, or the cast throws.
		LoginAndSignUpActivity activity = (LoginAndSignUpActivity) getActivity();
		activity.changeView("FORGOT_ACCOUNT_VIEW");
	}

	@Override
	public void onSubmit(View v) {
		// The dialog is dismissed in both the success and the failure callback.
		final ProgressDialog dialog = showLoadingDialog();
		jsonNetworkClient.getApi().login(loginIdField.getText(), passwordField.getText(), captchaField.getText(), NetworkUtil.getCsrfToken(),
			new Callback<LoginResponse>() {
				@Override
				public void success(LoginResponse loginResponse, Response response) {
					dialog.dismiss();
					if (loginResponse.hasError()) {
						notifyError(loginResponse.errorMessage());
						// The captcha image, loaded by Picasso from the response URL, and its
						// input field stay hidden until the server requires them.
						if (loginResponse.requireInputCaptcha()) {
							captchaImage.setVisibility(View.VISIBLE);
							Picasso.get().load(loginResponse.captcha_url).into(captchaImage);
							captchaField.setVisibility(View.VISIBLE);
						}
						return;
					}
					onLoginSuccess(loginResponse);
					Logger.send(new LoginDoneLog("", ""));
				}
				@Override
				public void failure(RetrofitError retrofitError) {
					dialog.dismiss();
					// A non-empty error body is shown as it is; otherwise the client's own error
					// handling takes over.
					if (retrofitError.getBody() != null && !retrofitError.getBody().toString().isEmpty()) {
						notifyError(retrofitError.getBody().toString());
					} else if (jsonNetworkClient != null) {
						jsonNetworkClient.handleError(retrofitError); // Normal error handling
					}
				}
			});
	}

	protected void loginWithTwitterButtonClicked(View sender) {
		requestTwitterOnetimeToken();
	}

	protected void loginWithFacebookButtonClicked(View sender) {
		startFacebookRequest(FacebookRequestClient.Type.Login);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
