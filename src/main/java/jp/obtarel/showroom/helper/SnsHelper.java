/*
 * Links the user's account to Twitter or Facebook, then records the link in user preferences. For
 * Twitter, a one-time token is fetched and its redirect URI is opened in a VIEW intent. When the
 * user returns, handleTwitterConnectFinish exchanges for token credentials, and requestTwitter
 * sends them to the server. For Facebook, any current access token is refreshed first, then the
 * SDK login is launched. The callback set by registerFacebookConnectionCallback calls
 * requestFacebookConnect once that login succeeds. Each server step shows a loading dialog only
 * for a live activity and dismisses it on both success and failure.
 */
package jp.obtarel.showroom.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.net.FacebookRequestClient;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.TwitterRequestClient;
import jp.obtarel.showroom.net.TwitterRequestClient_;
import jp.obtarel.showroom.net.value.FacebookLoginResponse;
import jp.obtarel.showroom.net.value.TwitterLoginResponse;
import jp.obtarel.showroom.net.value.TwitterOnetimeToken;
import jp.obtarel.showroom.net.value.TwitterTokenCredentials;
import jp.obtarel.showroom.pref.UserPref_;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.DebugUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Twitter, Facebook連携のヘルパー
 */
public class SnsHelper {
    protected UserPref_ userPref;
    protected BasicHelper helper;
    protected FacebookRequestClient facebookRequestClient;
    protected JsonNetworkClient jsonNetworkClient;
    protected TwitterRequestClient twitterRequestClient;
    private Boolean isInProgressFacebookRequest = false;
    /**
     * Set true only after a successful Twitter server login; it stays true until
     * notifyTwitterConnectionHandled clears it.
     */
    boolean isJustAfterTwitterConnection = false;

    /**
     * Both callbacks have empty bodies, so a subclass overrides only the outcome it cares about.
     */
    public static abstract class OnSnsConnectedListener {
        public void onConnected() {
        }

        public void onConnectionFailed() {
        }
    }

    /**
     * With a null activity, no dialog is shown and the redirect intent is built but not started.
     */
    public void startTwitterConnect() {
        startTwitterConnect(null);
    }

    /**
     * Returns null when there is no activity or it is finishing, so every caller null-checks
     * before dismissing.
     */
    protected ProgressDialog showProgressDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            return UiUtil.showLoadingDialog(activity);
        } else {
            return null;
        }
    }

    public void startTwitterConnect(final Activity activity) {
        final ProgressDialog dialog = showProgressDialog(activity);
        // The request type is set on the shared client field before the token request, so it also
        // applies to later calls on that client.
        twitterRequestClient.setTwitterRequestType(TwitterRequestClient.TwitterRequestType.Connect);
        twitterRequestClient.requestOnetimeToken(new Callback<TwitterOnetimeToken>() {
            @Override
            public void success(TwitterOnetimeToken value, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!value.hasError()) {
                    // The one-time token is turned into the redirect URI that the VIEW intent
                    // opens outside the app.
                    Intent intent = new Intent(Intent.ACTION_VIEW, twitterRequestClient.getRedirectUri(value.one_time_token));
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                } else {
                    helper.notifyError(activity, value.errorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Logger.errorf(error);
                helper.notifyError(activity, CommonUtil.str(R.string.common_network_error));
            }
        });
    }

    /**
     * Meant for when the user comes back from the Twitter redirect; listener is called here
     * without a null check, so it must be non-null on the failure paths.
     */
    public void handleTwitterConnectFinish(final Activity activity, final OnSnsConnectedListener listener) {
        final ProgressDialog dialog = showProgressDialog(activity);
        // This local client is fetched from the activity and shadows the field; requestTwitter
        // below still uses the field.
        TwitterRequestClient twitterRequestClient = TwitterRequestClient_.getInstance_(activity);
        twitterRequestClient.requestTokenCredentials(new Callback<TwitterTokenCredentials>() {
            @Override
            public void success(TwitterTokenCredentials value, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!value.hasError()) {
                    // The dialog is dismissed before chaining, and requestTwitter shows its own
                    // dialog for the second request.
                    requestTwitter(activity, listener, value);
                } else {
                    listener.onConnectionFailed();
                    helper.notifyError(activity, value.errorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Logger.errorf(error);
                listener.onConnectionFailed();
                helper.notifyError(activity, CommonUtil.str(R.string.common_network_error));
            }
        }
        );
    }

    /**
     * On success the auth preference and the just-connected flag are both set before onConnected,
     * so the listener already sees them.
     */
    public void requestTwitter(final Activity activity, final OnSnsConnectedListener listener, TwitterTokenCredentials credentials) {
        final ProgressDialog dialog = showProgressDialog(activity);
        twitterRequestClient.requestTwitter(credentials, new Callback<TwitterLoginResponse>() {
            @Override
            public void success(TwitterLoginResponse response, Response apiResponse) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!response.hasError()) {
                    userPref.SR_IS_TWITTER_AUTHED().put(true);
                    isJustAfterTwitterConnection = true;

                    if (listener != null) {
                        listener.onConnected();
                    }
                } else {
                    Logger.errorf(response.errorMessage());
                    if (listener != null) {
                        listener.onConnectionFailed();
                    }
                    helper.notifyError(activity, response.errorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Logger.errorf(error);
                if (listener != null) {
                    listener.onConnectionFailed();
                }
                helper.notifyError(activity, CommonUtil.str(R.string.common_network_error));
            }
        });
    }

    /**
     * Lets a screen check once whether a Twitter link has just finished; pair with
     * notifyTwitterConnectionHandled.
     */
    public boolean isJustAfterTwitterConnection() {
        return isJustAfterTwitterConnection;
    }

    public void notifyTwitterConnectionHandled() {
        isJustAfterTwitterConnection = false;
    }

    public void startFacebookConnect(Activity activity) {
        startFacebookConnectWithRefreshAccessTokenIfNecessary(activity, null);

    }

    public void startFacebookConnect(Fragment fragment) {
        startFacebookConnectWithRefreshAccessTokenIfNecessary(null, fragment);

    }

    /**
     * Exactly one of activity and fragment is expected; the debug assertions report other cases
     * but do not stop execution.
     */
    private void startFacebookConnectWithRefreshAccessTokenIfNecessary(final Activity activity, final Fragment fragment) {
        if (activity == null && fragment == null) {
            DebugUtil.assertDebug("activity == null && fragment == null");
        }
        if (activity != null && fragment != null) {
            DebugUtil.assertDebug("activity != null && fragment != null");
        }

        // An existing token may have expired, so it is refreshed first and the login is launched
        // only after the refresh succeeds; if the refresh fails, only an error is shown.
        if (AccessToken.getCurrentAccessToken() != null) {
            // 有効かどうか分からないので実行する
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    loginFacebook(activity, fragment);
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException e) {
                    // エラー時はトーストを表示
                    Logger.errorf(e);
                    helper.notifyError(activity, CommonUtil.str(R.string.user_auth_facebook_error));
                }
            });

        } else {
            loginFacebook(activity, fragment);
        }
    }

    /**
     * Activity wins when both are given; only the public_profile read permission is requested, and
     * the result comes back through the callback set in registerFacebookConnectionCallback.
     */
    final void loginFacebook(Activity activity, Fragment fragment) {
        if (activity != null) {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        } else {
            LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("public_profile"));
        }
    }

    /**
     * Runs after the SDK login succeeds; listener.onConnected is called only on server success,
     * and the error paths only show a message.
     */
    protected void requestFacebookConnect(final Activity activity, final OnSnsConnectedListener listener) {
        final ProgressDialog dialog = showProgressDialog(activity);
        facebookRequestClient.connect(new Callback<FacebookLoginResponse>() {
            @Override
            public void success(FacebookLoginResponse response, Response apiResponse) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!response.hasError()) {
                    userPref.SR_IS_FACEBOOK_AUTHED().put(true);
                    if (listener != null) {
                        listener.onConnected();
                    }
                } else {
                    helper.notifyError(activity, response.errorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Logger.errorf(error);
                helper.notifyError(activity, CommonUtil.str(R.string.common_network_error));
            }
        });
    }

    /**
     * The callback must be registered before the login starts, and the host has to forward
     * activity results to callbackManager for the SDK to deliver them. Cancel and error show a
     * message only and do not touch listener.
     */
    public void registerFacebookConnectionCallback(CallbackManager callbackManager,
                                                   final Activity activity, final OnSnsConnectedListener listener) {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        requestFacebookConnect(activity, listener);
                    }

                    @Override
                    public void onCancel() {
                        helper.notifyError(activity, CommonUtil.str(R.string.user_auth_facebook_cancel));
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Logger.errorf(exception);
                        helper.notifyError(activity, CommonUtil.str(R.string.user_auth_facebook_error));
                    }
                }
        );
    }
}
