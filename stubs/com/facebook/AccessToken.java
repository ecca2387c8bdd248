/*
 * Stand-in for the Facebook SDK's AccessToken (sign-in service, not rebuilt): the current token is the one
 * LoginManager's last log-in handed out; a refresh hands it back, or fails when there is none.
 */
package com.facebook;

public final class AccessToken {

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public static void refreshCurrentAccessTokenAsync() {
        refreshCurrentAccessTokenAsync(null);
    }

    public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
        if (callback != null && current != null) {
            callback.OnTokenRefreshed(current);
        } else if (callback != null) {
            callback.OnTokenRefreshFailed(new FacebookException("Not logged in to Facebook"));
        }
    }
}
