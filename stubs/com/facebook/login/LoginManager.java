/*
 * Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt): every login attempt
 * ends in the registered callback's onError, since there is no Facebook on this machine.
 */
package com.facebook.login;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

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
        fail(callbackManager);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fail(callbackManager);
    }

    public void logInWithReadPermissions(Activity activity, CallbackManager callbackManager, Collection<String> permissions) {
        fail(callbackManager);
    }

    public void logInWithReadPermissions(Fragment fragment, CallbackManager callbackManager, Collection<String> permissions) {
        fail(callbackManager);
    }

    public void logOut() {
    }

    private static void fail(CallbackManager callbackManager) {
        if (callbackManager != null && callbackManager.getLoginCallback() != null) {
            callbackManager.getLoginCallback().onError(new FacebookException("Facebook sign-in is not available"));
        }
    }
}
