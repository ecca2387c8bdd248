/*
 * Sends the current Facebook SDK access token to the API's connectFacebook call and enqueues it
 * with the caller's callback.
 */
package app.net;

import com.facebook.AccessToken;

import jp.obtarel.showroom.data.source.remote.net.value.FacebookLoginResponse;

import retrofit2.Call;
import retrofit2.Callback;

public class FacebookLogin {

    public ApiClient api;

    public FacebookLogin() {
        api = AppConfigAccessor.getSettings();
    }

    public void login(Callback<FacebookLoginResponse> callback) {
        Call<FacebookLoginResponse> call = api.getApi().connectFacebook(getAccessToken());
        call.enqueue(callback);
    }

    public final String getAccessToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With no logged-in Facebook session, null is passed on as the token.
        if (accessToken == null) {
            return null;
        }
        return accessToken.getToken();
    }

}
