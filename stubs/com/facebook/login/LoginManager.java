/*
 * Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt): every log-in hands out a new
 * access token (the current one until log-out). A log-in from an activity or fragment asks Facebook's screen
 * (not rebuilt) for a result that holds the token; the screen that receives the result hands it to its own
 * CallbackManager, whose registered callback gets it. A log-in that names its CallbackManager succeeds at once
 * through that manager's callback. The app's own calls then take the token to its API, which decides.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    /** The request code of a log-in's result, and the extra of the result that holds the token. */
    public static final int REQUEST_CODE = 0xface;
    public static final String EXTRA_TOKEN = "com.facebook.login.token";

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(request(), REQUEST_CODE);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(request(), REQUEST_CODE);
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

    private static Intent request() {
        return new Intent("com.facebook.login.LOG_IN").putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
    }

    private static void logIn(CallbackManager callbackManager) {
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), null);
        AccessToken.setCurrentAccessToken(token);
        if (callbackManager != null && callbackManager.getLoginCallback() != null) {
            callbackManager.getLoginCallback().onSuccess(new LoginResult(token));
        }
    }
}
