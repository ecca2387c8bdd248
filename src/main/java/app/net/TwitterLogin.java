/*
 * Sends a Twitter OAuth token and secret to the API and picks the call by mode: connectTwitter for
 * Connect, otherwise signUpTwitter with the action "login" or "register".
 */
package app.net;

import jp.obtarel.showroom.data.source.remote.net.value.TwitterLoginResponse;

import retrofit2.Callback;

public class TwitterLogin {

    public ApiClient api;

    public LoginMode mode;

    public TwitterLogin() {
        api = AppConfigAccessor.getSettings();
    }

    public void loginWithCredentials(String token, String secret, Callback<TwitterLoginResponse> callback) {
        // mode starts as null, and null is treated like SignUp, sending "register".
        if (mode == LoginMode.Connect) {
            api.getApi().connectTwitter(token, secret)
                    .enqueue(callback);
        } else {
            String actionName = mode == LoginMode.Login ? "login" : "register";
            api.getApi().signUpTwitter(actionName, token, secret)
                    .enqueue(callback);
        }
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public enum LoginMode {
        Login,
        SignUp,
        Connect;

        /**
         * Returns a fresh array of the three modes in declaration order.
         */
        public static LoginMode[] allModes() {
            return new LoginMode[]{Login, SignUp, Connect};
        }
    }
}
