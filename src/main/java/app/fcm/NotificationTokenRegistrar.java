/*
 * Registers the Firebase push token with the server and writes it to the SR_NOTIFICATION_TOKEN
 * preference only after the server reports success. registerIfNeeded does nothing while a token is
 * cached. Otherwise fetchToken asks FirebaseMessaging for the token, and its success listener
 * passes it through onNewToken to registerToken.
 */
package app.fcm;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import analytics.AppLogger;

import app.di2.AppHolder;
import app.net.AppConfigAccessor;
import app.net.ErrorAwareCallback;

import jp.obtarel.showroom.data.source.remote.net.NetworkException;
import jp.obtarel.showroom.data.source.remote.net.value.ErrorResponse;
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse;

public class NotificationTokenRegistrar {

    public static void onNewToken(String token) {
        registerToken(token);
    }

    public static void registerIfNeeded() {
        var userPref = AppHolder.getApp().userPref;
        String token = userPref.SR_NOTIFICATION_TOKEN().get();
        if (!TextUtils.isEmpty(token)) return; // Already registered
        fetchToken();
    }

    public static void fetchToken() {
        // Only success is handled, so a failed fetch neither registers nor caches anything.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> onNewToken(token));
    }

    public static void registerToken(String token) {
        final var userPref = AppHolder.getApp().userPref;

        // A null or empty token clears the cache, so the next registerIfNeeded call fetches again.
        if (TextUtils.isEmpty(token)) {
            AppLogger.logInfo("Token is empty");
            userPref.SR_NOTIFICATION_TOKEN().put(null);
            return;
        }
        AppLogger.logInfo("Register token");

        String registeredToken = userPref.SR_NOTIFICATION_TOKEN().get();
        // A different token clears the cache before the request, so a failed request leaves
        // nothing stale and registerIfNeeded will try again. An unchanged token stays cached and
        // is sent again.
        if (!token.equals(registeredToken))
            userPref.SR_NOTIFICATION_TOKEN().put(null);

        var appConfig = AppConfigAccessor.getSettingsFor(AppHolder.getApp());
        // onError does nothing and onFailure only logs, so after either of them the cache keeps
        // whatever value the steps above left.
        appConfig.registerPushToken(token, new ErrorAwareCallback<ResultResponse>(){
            @Override
            public void onError(ErrorResponse errorResponse) {

            }

            @Override
            public void onSuccess(ResultResponse result) {
                AppLogger.logInfo("register token successfully.");
                userPref.SR_NOTIFICATION_TOKEN().put(token);
            }

            @Override
            public void onFailure(NetworkException e) {
                AppLogger.logError(e);
            }
        });
    }
}
