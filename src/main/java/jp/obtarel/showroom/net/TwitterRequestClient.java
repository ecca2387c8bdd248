/*
 * Client for the Twitter sign-in flow against the app server, built on getApi() from
 * JsonNetworkClient. The one-time token request and the token-credentials request each pass their
 * result to a Retrofit Callback. requestTwitter then sends the oauth_token and oauth_token_secret
 * from a TwitterTokenCredentials to either the connect call or the sign-up call.
 * setTwitterRequestType stores a mode that requestTwitter and getRedirectUri both read, so it must
 * be set before either of them is called.
 */
package jp.obtarel.showroom.net;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.Map;

import jp.obtarel.showroom.net.value.TwitterLoginResponse;
import jp.obtarel.showroom.net.value.TwitterOnetimeToken;
import jp.obtarel.showroom.net.value.TwitterTokenCredentials;

import retrofit.Callback;

/**
 * Twitter API クライアント
 *
 */
public class TwitterRequestClient extends JsonNetworkClient {
    
    public enum TwitterRequestType {
        Login,
        SignUp,
        Connect
    }

    /**
     * Stays null until setTwitterRequestType runs. An instance holds one mode at a time, so a
     * different flow needs another call to the setter.
     */
    private TwitterRequestType mRequestType;

    public void setTwitterRequestType(TwitterRequestType requestType) {
        mRequestType = requestType;
    }

    /**
     * request one-time token
     *
     * @param responseCallback
     */
    public void requestOnetimeToken(Callback<TwitterOnetimeToken> responseCallback) {
        getApi().twitterRequestOneTimeToken(responseCallback);
    }
    /**
     * request access_token & access_token_secret
     *
     * @param responseCallback
     */
    public void requestTokenCredentials(Callback<TwitterTokenCredentials> responseCallback) {
        getApi().twitterTokenCredentials(responseCallback);
    }
    /**
     * request Twitter login
     *
     * @param data
     * @param responseCallback
     */
    public void requestTwitter(TwitterTokenCredentials data, Callback<TwitterLoginResponse> responseCallback) {
        // Connect uses its own API call. Login sends "login" to the sign-up call, and any other
        // value, including an unset null type, sends "register".
        if (mRequestType == TwitterRequestType.Connect) {
            // Twitter アカウント連携
            getApi().twitterConnect(data.oauth_token, data.oauth_token_secret, responseCallback);
        } else {
            // Twitter 新規登録 or ログイン
            getApi().twitterSignUp(mRequestType == TwitterRequestType.Login ? "login" : "register",
                    data.oauth_token, data.oauth_token_secret, responseCallback);
        }
    }

    /**
     * get redirect uri to authorize access Twitter.
     * use as WebView url.
     * @param oneTimeToken
     * @return Uri
     */
    public Uri getRedirectUri(String oneTimeToken) {
        String uri = "";
        // A switch on a null mode throws NullPointerException. Example: SignUp with token abc
        // yields the server URL followed by
        // /social/twitter/redirect_authorize_url?register=1&one_time_token=abc; Login uses login=1
        // and Connect uses type=connect instead.
        switch (mRequestType) {
            case Login:
                uri = ServerConfig.getServerURL() + "/social/twitter/redirect_authorize_url?login=1&one_time_token=" + oneTimeToken;
                break;
            case SignUp:
                uri = ServerConfig.getServerURL() + "/social/twitter/redirect_authorize_url?register=1&one_time_token=" + oneTimeToken;
                break;
            case Connect:
                uri = ServerConfig.getServerURL() + "/social/twitter/redirect_authorize_url?type=connect&one_time_token=" + oneTimeToken;
                break;
        }
        return Uri.parse(uri);
    }
    
    /**
     * Holds a context, an activity and a string map in public fields, with no logic of its own.
     */
    public static class TwitterRequestFinishEvent {
        public TwitterRequestFinishEvent(Context context, Activity activity, Map<String, String> params) {
            this.context = context;
            this.activity = activity;
            this.params = params;
        }
        
        public Context context;
        public Activity activity;
        
        public Map<String, String> params;
    }
    
    public static class TwitterConnectStartEvent {
    }

    public static class TwitterConnectFinishEvent {
    }

}
