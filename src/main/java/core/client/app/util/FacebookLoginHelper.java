package core.client.app.util;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

import analytics.AppLogger;
import app.di.AppContainer;
import jp.obtarel.showroom.data.source.remote.net.value.FacebookLoginResponse;
import jp.obtarel.showroom.helper.SnsHelper;
import jp.obtarel.showroom.helper.SnsHelper_;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Connects the user's Facebook and Twitter accounts to the logged-in account.
 */
public class FacebookLoginHelper {

    public interface LoginCallback {
        void onLoginSuccess();
    }

    /**
     * The callback of the Twitter connect that connectTwitter started, until Twitter sends the user back.
     */
    private LoginCallback twitterCallback;

    /**
     * Sends the Facebook token of each successful Facebook login to the server's connect API; a connect
     * records the account's Facebook flag, as the other Facebook connects do, before the callback runs.
     */
    public void register(CallbackManager callbackManager, Activity activity, final LoginCallback callback) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AppContainer.getApp().getSrApi().connectFacebook(result.getAccessToken().getToken())
                        .enqueue(new Callback<FacebookLoginResponse>() {
                            @Override
                            public void onResponse(Call<FacebookLoginResponse> call, Response<FacebookLoginResponse> response) {
                                if (response.isSuccessful()) {
                                    AppContainer.getApp().userPref.SR_IS_FACEBOOK_AUTHED().put(true);
                                    callback.onLoginSuccess();
                                }
                            }

                            @Override
                            public void onFailure(Call<FacebookLoginResponse> call, Throwable t) {
                                AppLogger.logError(t);
                            }
                        });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                AppLogger.logError(error);
            }
        });
    }

    public void connectFacebook(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /**
     * Starts the server's Twitter connect: SnsHelper asks for a one-time token and opens the
     * server's authorize page; the connection completes when Twitter sends the user back
     * (onTwitterRequestFinish), and then the callback runs.
     */
    public void connectTwitter(Activity activity, LoginCallback callback) {
        twitterCallback = callback;
        SnsHelper_.getInstance_(activity).startTwitterConnect(activity);
    }

    /**
     * Twitter's way back: ends the connect that connectTwitter started, if any, with the grant's credentials.
     */
    public void onTwitterRequestFinish(Activity activity) {
        final LoginCallback callback = twitterCallback;
        if (callback == null) {
            return;
        }
        twitterCallback = null;
        SnsHelper_.getInstance_(activity).handleTwitterConnectFinish(activity, new SnsHelper.OnSnsConnectedListener() {
            @Override
            public void onConnected() {
                callback.onLoginSuccess();
            }
        });
    }

    /**
     * Facebook results reach the CallbackManager passed to register.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
