/*
 * Abstract base for the login and sign-up fragments: it switches tabs, passes submit clicks to
 * subclasses, and runs Facebook and Twitter login against the app's server. For Facebook,
 * startFacebookRequest records the request type and starts the connect flow. The SDK result comes
 * back through onActivityResult into callbackManager, whose success callback calls
 * requestFacebookLogin. For Twitter, requestTwitterOnetimeToken opens a browser,
 * onTwitterOAuthRequestFinish then exchanges credentials, and requestTwitter logs in. Successful
 * logins end in onLoginSuccess. The Twitter calls share progressDialog and needToShowLoading, so
 * only one loading dialog is shown, and it is deferred to onViewCreated when no activity is
 * attached.
 */
package jp.obtarel.showroom.feature.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.gcm.GcmManager;
import jp.obtarel.showroom.helper.SnsHelper;
import jp.obtarel.showroom.helper.UserHelper;
import jp.obtarel.showroom.net.FacebookRequestClient;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.ServerConfig;
import jp.obtarel.showroom.net.TwitterRequestClient;
import jp.obtarel.showroom.net.value.FacebookLoginResponse;
import jp.obtarel.showroom.net.value.LoginResponse;
import jp.obtarel.showroom.net.value.TwitterLoginResponse;
import jp.obtarel.showroom.net.value.TwitterOnetimeToken;
import jp.obtarel.showroom.net.value.TwitterTokenCredentials;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;
import jp.obtarel.showroom.util.logger.log.LoginDoneLog;
import jp.obtarel.showroom.util.logger.log.RegDoneLog;
import jp.obtarel.showroom.view.WebViewDialogFragment_;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class UserBaseFragment extends BaseFragment {
	/**
	 * Read by onTwitterOAuthRequestFinish, which does nothing unless this is true.
	 */
	protected boolean mActive;

	/**
	 * Posted through app.post by onLoginSuccess, always with shouldReloadWebView set to true.
	 */
	public static class LoginChangeEvent {
        public boolean shouldReloadWebView;

        public LoginChangeEvent (boolean should) {
            shouldReloadWebView = should;
        }
    }

	protected App app;
	protected UserHelper userHelper;
	protected SnsHelper snsHelper;
	CallbackManager callbackManager;
	/**
	 * Set by startFacebookRequest; requestFacebookLogin reads it so the no-user toast appears only
	 * for Login requests.
	 */
	FacebookRequestClient.Type facebookRequestType;
	/**
	 * Alias for this, used inside the anonymous callbacks; same object as UserBaseFragment.this.
	 */
	UserBaseFragment self = this;

	/**
	 * Set when a Twitter request starts while no activity is attached, so onViewCreated can show
	 * the dialog later; response callbacks clear it so a finished request never shows a late
	 * dialog.
	 */
	boolean needToShowLoading = false;

	@Bean
	protected JsonNetworkClient jsonNetworkClient;

	@Bean
	protected TwitterRequestClient twitterRequestClient;

	@Bean
	protected FacebookRequestClient facebookRequestClient;

	@ViewById
	EditText loginIdField;

	@ViewById
	EditText passwordField;

	@ViewById
	RadioButton loginTabButton;

	@ViewById
	RadioButton signupTabButton;

	/**
	 * When a subclass has set it, the tab click handlers re-check it after asking the activity to
	 * change view.
	 */
	RadioButton currentTabButton;

	protected InputMethodManager inputMethodManager;

	@Click
	protected void loginTabButtonClicked(View view) {
		// Hides the keyboard before the activity swaps views, so it does not stay over the new
		// screen.
		closeIme();
		((LoginAndSignUpActivity)getActivity()).changeView("LOGIN_VIEW");
		if(currentTabButton != null) {
			currentTabButton.setChecked(true);
		}
	}

	@Click
	protected void signupTabButtonClicked(View view) {
		closeIme();
		((LoginAndSignUpActivity)getActivity()).changeView("SIGN_UP_VIEW");
		if(currentTabButton != null) {
			currentTabButton.setChecked(true);
		}
	}

	@Click
	protected void submitButtonClicked(View view) {
		onSubmit(view);
	}

	/**
	 * Uses the focused view's window token; does nothing when detached or when no view has focus.
	 */
	protected void closeIme() {
		if (getActivity() != null && getActivity().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void setActive(boolean active) {
		this.mActive = active;
	}

	public boolean isActive() {
		return this.mActive;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before the callback is registered below, and onActivityResult forwards into
		// it; without that forwarding the callbacks never fire.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						requestFacebookLogin();
					}

					@Override
					public void onCancel() {
                        helper.notifyError(getActivity(), CommonUtil.str(R.string.facebook_auth_cancel));
					}
					@Override
					public void onError(FacebookException e) {
						Logger.errorf(e);
                        helper.notifyError(getActivity(), CommonUtil.str(R.string.facebook_auth_error));
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared end point for Facebook and Twitter success; it stores the current text of the ID and
	 * password fields along with the response.
	 */
	public void onLoginSuccess(LoginResponse result) {
		userHelper.loggedIn(result, loginIdField.getText().toString(), passwordField.getText().toString());

		// Runs after the login is stored, so the push registration is sent for the logged-in user.
		GcmManager.getSharedObject().sendRegistrationIdToBackend();

        app.post(new LoginChangeEvent(true));

		closeIme();
		// Finishing closes the login screen; it is skipped when the fragment is already detached.
		if (getActivity()!= null) {
			getActivity().finish();
		}
	}

	/**
	 * Subclasses override this to handle the submit button.
	 */
	protected void onSubmit(View view) {
		// No-op by default.
	}

	// Facebook -------------------------------------------------------

	private Boolean isInProgressFacebookOAuthRequest = false;
	/**
	 * The type is stored before connecting because requestFacebookLogin reads it when the server
	 * reply arrives.
	 */
	protected void startFacebookRequest(FacebookRequestClient.Type type) {
		facebookRequestType = type;
		isInProgressFacebookOAuthRequest = true;
		snsHelper.startFacebookConnect(this);
	}

	/**
	 * Called from the Facebook success callback. The dialog is dismissed first on every path. Then
	 * one of three things happens: login succeeds, the no-user case is handled, or the server's
	 * error message is shown.
	 */
	final void requestFacebookLogin() {
		final ProgressDialog dialog = showLoadingDialog();
		facebookRequestClient.login(new Callback<FacebookLoginResponse>() {
			@Override
			public void success(FacebookLoginResponse facebookLoginResponse, Response response) {
				dialog.dismiss();
				if (!facebookLoginResponse.hasError()) {
					self.onLoginSuccess(facebookLoginResponse);

                    // The completion log depends on the concrete subclass; any other subclass logs
                    // nothing.
                    if (UserBaseFragment.this instanceof SignUpFragment) {
                        Logger.send(new RegDoneLog("", "facebook"));
                    } else if (UserBaseFragment.this instanceof LoginFragment){
                        Logger.send(new LoginDoneLog("", "facebook"));
                    }

				} else if(facebookLoginResponse.no_user != null && facebookLoginResponse.no_user.equals("1")){
					// no_user equal to "1" shows the toast only for Login requests. Both Login and
					// SignUp then move to the account ID input view.
					if(self.facebookRequestType == FacebookRequestClient.Type.Login && getActivity() != null){
						UiUtil.showToast(getActivity(), R.string.no_exist_user);
					}
					if (getActivity() != null) {
						((LoginAndSignUpActivity)getActivity()).changeView("INPUT_ACCOUNT_ID_VIEW");
					}
				} else {
					self.notifyError(facebookLoginResponse.errorMessage());
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				dialog.dismiss();
				Logger.errorf(retrofitError);
				self.notifyError(getString(R.string.errmsg_request_fail));
			}
		});
	}

	protected void onFacebookOAuthRequestFinish() {
		isInProgressFacebookOAuthRequest = false;
	}

	// Twitter --------------------------------------------------------

	protected void requestTwitterOnetimeToken() {
		// On success it opens the redirect URI built from one_time_token in a browser intent; the
		// flow continues when onTwitterOAuthRequestFinish is called.
		final ProgressDialog dialog = showLoadingDialog();
		twitterRequestClient.requestOnetimeToken(new Callback<TwitterOnetimeToken>() {
			@Override
			public void success(TwitterOnetimeToken twitterOnetimeToken, Response response) {
				dialog.dismiss();
				if (!twitterOnetimeToken.hasError()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, self.twitterRequestClient.getRedirectUri(twitterOnetimeToken.one_time_token));
					startActivity(intent);
				} else {
					self.notifyError(twitterOnetimeToken.errorMessage());
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				dialog.dismiss();
				Logger.errorf(retrofitError);
				self.notifyError(getString(R.string.errmsg_request_fail));
			}
		});
	}
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is cleared before showing, so the deferred dialog appears once per request.
        if (needToShowLoading) {
            needToShowLoading = false;
            showProgressDialog();
        }
    }

    /**
     * Shared by the Twitter calls; showProgressDialog creates it only when null, so nested
     * requests do not stack dialogs.
     */
    ProgressDialog progressDialog;
	/**
	 * Only an active fragment proceeds. It shows loading now if attached, or defers it, then
	 * exchanges the OAuth result for token credentials and passes them to requestTwitter.
	 */
	public void onTwitterOAuthRequestFinish() {
		if (isActive()) {
			if (getActivity() != null) {
                showProgressDialog();
			} else {
				needToShowLoading = true;
			}
			self.twitterRequestClient.requestTokenCredentials(new Callback<TwitterTokenCredentials>() {
				@Override
				public void success(final TwitterTokenCredentials twitterTokenCredentials, Response response) {
                    // Cleared before hiding, so a view created after this reply does not show a
                    // dialog.
                    needToShowLoading = false;
                    hideProgressDialog();
					if (!twitterTokenCredentials.hasError()) {
						requestTwitter(twitterTokenCredentials);
					} else {
						helper.notifyError(getActivity(), twitterTokenCredentials.errorMessage());
					}
				}

				@Override
				public void failure(RetrofitError retrofitError) {
                    needToShowLoading = false;
                    hideProgressDialog();
					Logger.errorf(retrofitError);
					helper.notifyError(getActivity(), getString(R.string.errmsg_request_fail));
				}
			});
		}
	}

	/**
	 * Can run twice with the same credentials: first for the initial request, then again from the
	 * sign-up dialog after the request type is switched to SignUp.
	 */
	public void requestTwitter(final TwitterTokenCredentials twitterTokenCredentials) {
        if (getActivity() != null) {
            showProgressDialog();
        } else {
            needToShowLoading = true;
        }
		self.twitterRequestClient.requestTwitter(twitterTokenCredentials, new Callback<TwitterLoginResponse>() {
			@Override
			public void success(TwitterLoginResponse twitterLoginResponse, Response response) {
				needToShowLoading = false;
                hideProgressDialog();
				if (!twitterLoginResponse.hasError()) {
					self.onLoginSuccess(twitterLoginResponse);

                    if (UserBaseFragment.this instanceof SignUpFragment) {
                        Logger.send(new RegDoneLog("", "twitter"));
                    } else if (UserBaseFragment.this instanceof LoginFragment){
                        Logger.send(new LoginDoneLog("", "twitter"));
                    }

				} else if (getActivity()!= null) {
                    // When no_user is "1", the user is offered sign-up. Other errors show a
                    // message. All error replies are dropped when detached.
                    if (twitterLoginResponse.no_user != null && twitterLoginResponse.no_user.equals("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.twitter);
                        builder.setMessage(R.string.twitter_accept_msg);
                        builder.setPositiveButton(R.string.dialog_button_start, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The type is changed before re-sending, so the second call
                                // registers instead of logging in.
                                self.twitterRequestClient.setTwitterRequestType(TwitterRequestClient.TwitterRequestType.SignUp);
                                self.requestTwitter(twitterTokenCredentials);
                            }
                        });
                        builder.setNeutralButton(R.string.goto_terms, null);
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.setCancelable(true);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // The listener is set after show() because getButton returns null before
                        // the dialog is shown. Setting it directly replaces the default dismiss,
                        // so the dialog stays open while the terms are displayed.
                        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebViewDialogFragment_.builder()
                                        .url(ServerConfig.getServerURL() + "/s/terms")
                                        .build().show(getActivity().getSupportFragmentManager(), "WebViewDialogFragment");
                            }
                        });
                    } else {
                        helper.notifyError(getActivity(), twitterLoginResponse.errorMessage());
                    }
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
                needToShowLoading = false;
                hideProgressDialog();
				Logger.errorf(retrofitError);
				// The message is resolved through the application instance, so it does not depend
				// on the fragment still being attached.
				helper.notifyError(getActivity(), App_.getInstance().getString(R.string.errmsg_request_fail));
			}
		});
	}

    /**
     * Creates the dialog against the current activity only when none is showing.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = UiUtil.showLoadingDialog(getActivity());
        }
    }

    /**
     * Nulling after dismiss lets the next showProgressDialog create a fresh dialog.
     */
    final void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
