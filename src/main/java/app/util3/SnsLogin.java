/*
 * Runs Facebook and Twitter sign-in flows, then logs in to the server with the result. On the
 * Facebook side, loginFacebookWithRefresh refreshes any existing access token and then calls
 * logInWithFacebook to start the SDK login. The callback set up by registerFacebookCallback then
 * calls loginWithFacebookToken, which logs in through facebookLogin and stores
 * SR_IS_FACEBOOK_AUTHED. On the Twitter side, startTwitterAuth launches TwitterAuthActivity with
 * request code 140 and stores the pending activity and callback; the host must forward its results
 * to onActivityResult, which passes the OAuth tokens on or shows an error. startTwitterLogin
 * chains that flow into loginWithTwitter, and a progress spinner covers each server call.
 */
package app.util3;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import app.dialog2.ProgressSpinnerDialog;

import analytics.AppLogger;
import app.di2.AppHolder;
import app.net.ActivityApiCallback;
import app.net.ApiCallback;
import app.net.ApiClient;
import app.net.AppConfigAccessor;
import app.net.FacebookLogin;
import app.net.TwitterLogin;

import java.util.Arrays;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.FacebookLoginResponse;
import jp.obtarel.showroom.data.source.remote.net.value.TwitterLoginResponse;
import jp.obtarel.showroom.feature.login.twitter.TwitterAuthActivity;
import jp.obtarel.showroom.pref.UserPref;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Drives Facebook and Twitter sign-in and the server logins that follow them. The constructor sets
 * only prefs and apiClient. The login paths dereference dialogs, twitterLogin and facebookLogin, so these
 * must be assigned first.
 */
public class SnsLogin {

    /**
     * Callbacks for the server login step. Overriding onCancel is optional; by default it does
     * nothing.
     */
    public static abstract class LoginListener {
        /**
         * Called after the server login succeeds and the matching auth flag has been stored.
         */
        public abstract void onSuccess();
        public void onCancel() { }
    }

    public UserPref prefs;
    public ErrorMessenger dialogs;
    public ApiClient apiClient;
    public TwitterLogin twitterLogin;
    public FacebookLogin facebookLogin;

    /**
     * Held between startTwitterAuth and onActivityResult. Both fields are cleared when the result
     * arrives, so a second result is ignored.
     */
    public Activity pendingActivity;
    public TwitterAuthCallback pendingCallback;

    /**
     * Kept in memory only. A successful loginWithTwitter sets it and resetTwitterAuthed clears it;
     * it is separate from the SR_IS_TWITTER_AUTHED preference.
     */
    public boolean twitterAuthed;

    public SnsLogin() {
        this.prefs = AppHolder.getApp().userPref;
        this.apiClient = AppConfigAccessor.getSettings();
        this.twitterAuthed = false;
    }

    public boolean isTwitterAuthed() {
        return twitterAuthed;
    }

    /**
     * A non-null activity wins; otherwise the fragment starts the login. Only the public_profile
     * read permission is requested.
     */
    public final void logInWithFacebook(ComponentActivity activity, Fragment fragment, @NonNull CallbackManager callbackManager) {
        if (activity != null) {
            LoginManager
                    .getInstance()
                    .logInWithReadPermissions(activity, callbackManager, Arrays.asList("public_profile"));
        } else {
            LoginManager
                    .getInstance()
                    .logInWithReadPermissions(fragment, callbackManager, Arrays.asList("public_profile"));
        }
    }

    public void resetTwitterAuthed() {
        twitterAuthed = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 140 must equal the request code used in startTwitterAuth. Results with another code, or
        // with no pending callback, are ignored.
        if (requestCode == 140 &&
                pendingCallback != null) {
            Activity activity = pendingActivity;
            TwitterAuthCallback cb = pendingCallback;

            // Pending state is cleared before the callback runs, so a callback that starts another
            // auth can store fresh state.
            pendingActivity = null;
            pendingCallback = null;

            if (resultCode == Activity.RESULT_OK &&
                    data != null) {
                String oauthToken = data.getStringExtra("oauth_token");
                String oauthTokenSecret = data.getStringExtra("oauth_token_secret");

                // Both tokens are required. A success result missing either one falls through to
                // the failure message.
                if (oauthToken != null &&
                    oauthTokenSecret != null) {
                    cb.onTokensReceived(oauthToken, oauthTokenSecret);
                    return;
                }
            }

            String errMsg;

            // Cancellation gets its own message. Any other outcome, including RESULT_OK without
            // tokens, gets the failure message, with error_message appended after a blank line
            // when it is present.
            if (resultCode == Activity.RESULT_CANCELED) {
                errMsg = AndroidUtils.getLocalizedString(R.string.L_TWITTER_AUTH_CANCELED);
            } else {
                errMsg = AndroidUtils.getLocalizedString(R.string.L_TWITTER_AUTH_FAIL);
                if (data != null) {
                    String reason = data.getStringExtra("error_message");
                    if (reason != null) {
                        errMsg += "\n\n" + reason;
                    }
                }
            }

            dialogs.showErrorMessage(activity, errMsg);
        }
    }

    public void registerFacebookCallback(
            CallbackManager callbackManager,
            Activity activity,
            @Nullable LoginListener listener
    ) {
        // Facebook SDK results reach these callbacks only through the given CallbackManager, so
        // the host must pass its activity results to that manager.
        LoginManager
                .getInstance()
                .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // SDK success leads on to the server login; the listener is notified only
                        // once that login completes.
                        loginWithFacebookToken(activity, listener);
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation shows a message but does not call the listener's onCancel.
                        dialogs.showErrorMessage(
                                activity,
                                AndroidUtils.getLocalizedString(R.string.L_FACEBOOK_AUTH_CANCELED)
                        );
                    }

                    @Override
                    public void onError(@NonNull FacebookException error) {
                        AppLogger.logError(error);
                        dialogs.showErrorMessage(
                                activity,
                                AndroidUtils.getLocalizedString(R.string.L_FACEBOOK_AUTH_FAIL)
                        );
                    }
                });
    }

    public void loginWithFacebookToken(Activity activity, @Nullable LoginListener listener) {
        // The spinner is null when the activity is missing or finishing, which is why every
        // dismiss checks for null first.
        ProgressSpinnerDialog progress = showProgress(activity);
        facebookLogin.login(new ApiCallback<FacebookLoginResponse>() {
            @Override
            public void onSuccess(Call<FacebookLoginResponse> call, Response<FacebookLoginResponse> response) {
                if (progress != null) {
                    progress.dismiss();
                }
                // Only the persisted flag is set here; unlike the Twitter path, no in-memory field
                // changes.
                prefs.SR_IS_FACEBOOK_AUTHED().put(true);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFinished(Response<FacebookLoginResponse> response) {
                if (progress != null) {
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * Exchanges Twitter OAuth tokens for a server login. On success the persisted flag and the
     * in-memory twitterAuthed are both set. The listener's onCancel is reached only through
     * onFinished.
     */
    public void loginWithTwitter(
            Activity activity,
            String oauthToken,
            String oauthTokenSecret,
            @Nullable LoginListener listener
    ) {
        ProgressSpinnerDialog progress = showProgress(activity);
        twitterLogin.loginWithCredentials(
                oauthToken,
                oauthTokenSecret,
                new ActivityApiCallback<TwitterLoginResponse>(activity) {
                    @Override
                    public void onSuccess(Call<TwitterLoginResponse> call, Response<TwitterLoginResponse> response) {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        prefs.SR_IS_TWITTER_AUTHED().put(true);
                        twitterAuthed = true;
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFinished(Response<TwitterLoginResponse> response) {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }
        );
    }

    @Nullable
    public ProgressSpinnerDialog showProgress(Activity activity) {
        // No dialog is shown for a finishing activity, so the caller gets null instead.
        return
                (activity != null && !activity.isFinishing()) ?
                ToastHelper.showProgressDialog(activity) :
                null;
    }

    public void loginFacebookFromActivity(ComponentActivity activity, @NonNull CallbackManager callbackManager) {
        loginFacebookWithRefresh(activity, null, callbackManager);
    }

    public void loginFacebookFromFragment(Fragment fragment, @NonNull CallbackManager callbackManager) {
        loginFacebookWithRefresh(null, fragment, callbackManager);
    }

    public final void loginFacebookWithRefresh(ComponentActivity activity, Fragment fragment, @NonNull CallbackManager callbackManager) {
        // Both checks only log, and the call proceeds either way.
        if (activity == null && fragment == null) {
            DebugUtils.logAssert("activity == null && fragment == null");
        }
        if (activity != null && fragment != null) {
            DebugUtils.logAssert("activity != null && fragment != null");
        }

        // An existing token is refreshed first, and the login starts only after the refresh
        // succeeds. With no token, the login starts at once.
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    logInWithFacebook(activity, fragment, callbackManager);
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {
                    AppLogger.logError(exception);
                    dialogs.showErrorMessage(
                            activity,
                            AndroidUtils.getLocalizedString(R.string.L_FACEBOOK_AUTH_FAIL)
                    );
                }
            });
        } else {
            logInWithFacebook(activity, fragment, callbackManager);
        }
    }

    public static interface TwitterAuthCallback {
        void onTokensReceived(String oauthToken, String oauthTokenSecret);
    }

    public void startTwitterAuth(Activity activity, @NonNull TwitterAuthCallback callback) {
        // Puts twitterLogin into Connect mode before the auth screen launches.
        twitterLogin.setMode(TwitterLogin.LoginMode.Connect);
        pendingActivity = activity;
        pendingCallback = callback;
        // The result comes back through the host's onActivityResult, which must call this class's
        // onActivityResult for pendingCallback to run.
        activity.startActivityForResult(
                TwitterAuthActivity.createIntent(activity),
                140);
    }

    public void startTwitterLogin(Activity activity, @Nullable LoginListener listener) {
        // Bridges the token callback into the server login, reusing the same activity and
        // listener.
        TwitterAuthCallback cb = new TwitterAuthCallback() {
            @Override
            public void onTokensReceived(String oauthToken, String oauthTokenSecret) {
                loginWithTwitter(activity, oauthToken, oauthTokenSecret, listener);
            }
        };

        startTwitterAuth(activity, cb);
    }

}
