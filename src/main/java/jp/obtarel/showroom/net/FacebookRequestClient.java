/*
 * Sends the Facebook SDK's current access token to the sign-up, login or connect API call, and
 * that call reports through the given Retrofit callback.
 */
package jp.obtarel.showroom.net;

import com.facebook.AccessToken;

import jp.obtarel.showroom.net.value.FacebookLoginResponse;

import retrofit.Callback;

public class FacebookRequestClient extends JsonNetworkClient {

	public static enum Type {
		Connect,
		Login,
		Register
	}

	public static class FacebookConnectStartEvent {

	}

	public void signUp(String displayName, Callback<FacebookLoginResponse> handler) {
		getApi().facebookSignUp(getUserAccessToken(), displayName, handler);
	}

	public void login(Callback<FacebookLoginResponse> handler) {
		getApi().facebookLogin(getUserAccessToken(), handler);
	}

	public void connect(Callback<FacebookLoginResponse> handler) {
		getApi().facebookConnect(getUserAccessToken(), handler);
	}

	private String getUserAccessToken() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// With no current access token, each call passes null as the token.
		return accessToken == null ? null : accessToken.getToken();
	}
}
