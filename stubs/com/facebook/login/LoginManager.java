/*
 * Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt): every log-in succeeds at
 * once, handing the registered callback a new access token (the current one until log-out); the app's own
 * calls then take the token to its API, which decides.
 */
package com.facebook.login;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
        this.callbackManager = callbackManager;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(callbackManager);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn(callbackManager);
    }

    public void logInWithReadPermissions(Activity activity, CallbackManager callbackManager, Collection<String> permissions) {
        logIn(callbackManager);
    }

    public void logInWithReadPermissions(Fragment fragment, CallbackManager callbackManager, Collection<String> permissions) {
        logIn(callbackManager);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static void logIn(CallbackManager callbackManager) {
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), null);
        AccessToken.setCurrentAccessToken(token);
        if (callbackManager != null && callbackManager.getLoginCallback() != null) {
            callbackManager.getLoginCallback().onSuccess(new LoginResult(token));
        }
    }
}
