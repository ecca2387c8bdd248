/*
 * Stand-in for the Facebook SDK's CallbackManager (sign-in service, not rebuilt): it holds the
 * login callback registered through LoginManager and hands it the log-in's result that its screen receives.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The Facebook SDK's CallbackManager declares only onActivityResult; these two accessors exist
     * only in this stub, where LoginManager keeps its callback.
     */
    void setLoginCallback(FacebookCallback<LoginResult> callback);

    FacebookCallback<LoginResult> getLoginCallback();

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private FacebookCallback<LoginResult> callback;

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
                        return false;
                    }
                    String token = data == null ? null : data.getStringExtra(LoginManager.EXTRA_TOKEN);
                    if (resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    } else if (token == null) {
                        callback.onError(new FacebookException("No access token"));
                    } else {
                        // The user id is null here, unlike a token from a real Facebook log-in,
                        // which carries the user's id.
                        AccessToken accessToken = new AccessToken(token, null);
                        AccessToken.setCurrentAccessToken(accessToken);
                        callback.onSuccess(new LoginResult(accessToken));
                    }
                    return true;
                }

                @Override
                public void setLoginCallback(FacebookCallback<LoginResult> callback) {
                    this.callback = callback;
                }

                @Override
                public FacebookCallback<LoginResult> getLoginCallback() {
                    return callback;
                }
            };
        }
    }
}
