/*
 * Stand-in for the Facebook SDK's CallbackManager (sign-in service, not rebuilt): it holds the
 * login callback registered through LoginManager.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void setLoginCallback(FacebookCallback<LoginResult> callback);

    FacebookCallback<LoginResult> getLoginCallback();

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private FacebookCallback<LoginResult> callback;

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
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
