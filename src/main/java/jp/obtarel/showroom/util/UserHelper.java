/*
 * Keeps the signed-in user's session in UserPref preferences and answers questions about it.
 * loadAccount fetches the account from the API and, on success, writes its fields to preferences;
 * a first login also gets a login timestamp and a login-change event. A 404 from that call is
 * treated as a lost session and runs logout. saveLoginSession stores the fields of a login
 * response, logout removes them along with the filter-effect settings, and requestLogout asks the
 * server first and clears local state only on success. isLoggedIn, isRoomOwner and the getters
 * read these preferences back, and logLoginState hands the current user ID, or null, to the logger
 * after each change.
 */
package jp.obtarel.showroom.util;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.AccessToken;

import bolts.Task;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.data.source.remote.net.NetworkException;
import jp.obtarel.showroom.data.source.remote.net.value.Account;
import jp.obtarel.showroom.data.source.remote.net.value.ErrorResponse;
import jp.obtarel.showroom.data.source.remote.net.value.LoginResponse;
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse;
import jp.obtarel.showroom.pref.FilterEffectPref;
import jp.obtarel.showroom.pref.UserPref;

import lib.app.common.AppContainer;
import lib.app.common.log.core.Logger;
import lib.app.common.data.remote.api.client.ApiCallback;
import lib.app.common.data.remote.api.client.RoomPresenter;
import lib.app.common.feature.user.AccountIdHolder;
import lib.app.common.feature.user.LoginEvents.LoginChangeEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserHelper {

    public App app;
    public RoomPresenter api;
    public UserPref userPref;

    /**
     * Lets the anonymous callback in requestLogout reach this instance's logout.
     */
    public UserHelper self = this;

    public UserHelper(Context context, RoomPresenter api, UserPref userPref)
    {
        // The context must be the App instance; any other Context fails this cast.
        this.app = ((App)context);
        this.api = api;
        this.userPref = userPref;
    }

    /**
     * ログインIDを削除する
     */
    public void clearLoginId() {
        // Removes the stored login ID only when it is present.
        if (userPref.SR_LOGIN_ID().exists()) {
            userPref.SR_LOGIN_ID().remove();
        }
    }

    /**
     * アカウントIDを返します
     */
    public String getAccountId() {
        return AccountIdHolder.get();
    }

    /**
     * ユーザーIDを数値で返します
     */
    public int getUserIdInt() {
        // With no stored ID this returns 0, because getUserId falls back to "0"; a stored value
        // that is not a number makes parseInt throw.
        return Integer.parseInt(getUserId());
    }

    public String getUserId() {
        // A null or empty stored value becomes "0", and any exception while reading is swallowed,
        // which also leaves "0".
        String user_id = "0";
        try {
            user_id = userPref.SR_LOGIN_USER_ID().get();
            if (TextUtils.isEmpty(user_id)) {
                user_id = "0";
            }
        } catch (Exception e) {
            // @note data is not found
        }

        return user_id;
    }

    public int getOwnerRoomId() {
        int room_id = 0;

        try {
            // An unset or non-numeric value makes parseInt throw; the exception is caught and 0 is
            // returned, while a stored "1234" gives 1234.
            room_id = Integer.parseInt(userPref.SR_OWNER_ROOM_ID().get());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return room_id;
    }

    public boolean isOwnerOfRoom(int roomId) {

        // Both conditions must hold, so a logged-out user is not treated as an owner even if the
        // stored room ID matches.
        if (!isRoomOwner()) {
            return false;
        }

        return (roomId == getOwnerRoomId());
    }

    public boolean isRoomOwner() {

        if (!isLoggedIn()) {
            return false;
        }

        boolean isOwner = false;
        try {
            String is_room_owner = userPref.SR_IS_ROOM_OWNER().get();
            // Both "1" and "true" count, which covers the flag whether String.valueOf was given a
            // number or a boolean.
            if (is_room_owner != null &&
                    (is_room_owner.equals("1") ||
                            is_room_owner.equals("true"))) {
                isOwner = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOwner;
    }

    public boolean isLoggedIn () {
        boolean isLoginedUser = false;
        try {
            // The login date is kept in seconds and any nonzero value means logged in. When it is
            // 0, an owner flag of exactly "1" also counts, but "true" does not. If the date is
            // unset, parseLong throws and the result stays false without the owner check, so date
            // "0" with owner "1" gives true while an unset date with owner "1" gives false.
            long loginDate = Long.parseLong(userPref.SR_LOGIN_DATE().get());
            if (loginDate != 0) {
                isLoginedUser = true;
            } else {
                String is_room_owner = userPref.SR_IS_ROOM_OWNER().get();
                if (isLoginedUser == false && is_room_owner != null && is_room_owner.equals("1")) {
                    isLoginedUser = true;
                }
            }
        } catch(Exception e) {
            // @NOTE prefs not found crash
            e.printStackTrace();
        }

        return isLoginedUser;
    }

    public Task loadAccount() {

        Logger.debug("load account");

        // The returned task ends in the Retrofit callback: with the Account on success, or with an
        // error for failed, error-bearing or unreachable responses.
        final Task.TaskCompletionSource source = Task.create();
        Call<Account> call = api.getService().getAccount();
        call.enqueue(new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP status whose body reports an error takes the same failure
                    // path as an unsuccessful status.
                    if (response.body() != null && response.body().hasError()) {
                        handleFailure(response);
                    } else {
                        handleSuccess(call, response);
                    }
                } else {
                    handleFailure(response);
                }
            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {

                // A network failure fails the task but leaves the stored session untouched.
                source.setError(new Exception("Network Error", t));
                Logger.debug("account load failed with netwoirk error");
            }

            public void handleSuccess(Call<Account> call, Response<Account> response) {

                Account acc = response.body();

                // When the server's Facebook-auth flag differs from the stored one and a Facebook
                // token exists, the token is refreshed.
                if (acc.facebook_auth != userPref.SR_IS_FACEBOOK_AUTHED().get()) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        AccessToken.refreshCurrentAccessTokenAsync();
                    }
                }

                // Must be computed before the writes below, because isLoggedIn can depend on
                // SR_IS_ROOM_OWNER, which is overwritten next.
                boolean isFirstLogin = !isLoggedIn();

                userPref.SR_LOGIN_USER_ID().put(String.valueOf(acc.user_id));
                userPref.SR_OWNER_ROOM_ID().put(String.valueOf(acc.room_id));
                userPref.SR_IS_ROOM_OWNER().put(String.valueOf(acc.is_room_owner));
                userPref.SR_USER_NAME().put(String.valueOf(acc.name));
                userPref.SR_IMAGE_URL().put(String.valueOf(acc.image));
                userPref.SR_AVATAR_URL().put(String.valueOf(acc.avatar_url));
                userPref.SR_LEVEL().put(acc.level);
                userPref.SR_GOLD().put(acc.gold);
                userPref.SR_IS_TWITTER_AUTHED().put(acc.twitter_auth);
                userPref.SR_IS_FACEBOOK_AUTHED().put(acc.facebook_auth);


                // Removes a leftover "SR_LOGIN_PW" entry from the raw shared preferences whenever
                // one is present.
                if (!(userPref.getSharedPreferences().getString("SR_LOGIN_PW", null) == null)) {
                    userPref.getSharedPreferences().edit().remove("SR_LOGIN_PW").apply();
                }

                // アカウントIDを更新
                AccountIdHolder.set(acc.account_id);

                // The timestamp is milliseconds divided by 1000, so 5,000 ms is stored as "5"; any
                // nonzero value makes isLoggedIn true from then on.
                if (isFirstLogin) {
                    // 初回ログインの場合
                    userPref.SR_LOGIN_DATE().put(String.valueOf(System.currentTimeMillis() / 1000L));
                    AppContainer.get().post(new LoginChangeEvent(true));
                }

                source.setResult(acc);
                // Runs after the writes so the logger gets the user ID that was just stored.
                logLoginState();

                Logger.debug("account loaded : " +
                        "user_id(" + acc.user_id + ") account_id(" + acc.account_id + ") room_id(" + acc.room_id + ") is_room_owner(" + acc.is_room_owner + ")");
            }

            public final void handleFailure(Response<Account> response) {
                int statusCode = response.code();
                // A 404 fails the task with NotAuthenticationException and clears the local
                // session; any other status fails with a plain Exception and keeps the stored
                // session.
                if (response.code() == 404) {
                    source.setError(new NotAuthenticationException("Error: statusCode:"+statusCode+", res:"+(response.raw().body() != null ? response.raw().body():"null")));
                    logout();

                } else {

                    int user_id = getUserIdInt();
                    Logger.warn("/api/account/ error. statusCode=%d, user_id:%d", statusCode, user_id);
                    source.setError(new Exception("Error: statusCode:"+statusCode+", res:"+(response.raw().body() != null ? response.raw().body():"null")));
                }

                Logger.debug("account load failed statusCode=" + statusCode);
            }
        });

        return source.getTask();
    }

    /**
     * Callers can test the task's error for this type to tell a lost session apart from other
     * failures; as an inner class, each instance needs an enclosing UserHelper.
     */
    public class NotAuthenticationException extends Exception
    {
        public NotAuthenticationException(String cause)
        {
            super(cause);
        }
    }

    public void saveLoginSession(LoginResponse loginRes, String accountId)
    {

        // Writing a nonzero login date in seconds makes isLoggedIn true; the account ID goes to
        // AccountIdHolder rather than to preferences.
        userPref.SR_LOGIN_DATE().put(String.valueOf(System.currentTimeMillis() / 1000L));
        AccountIdHolder.set(accountId);
        userPref.SR_LOGIN_USER_ID().put(String.valueOf(loginRes.user_id));
        userPref.SR_IS_ROOM_OWNER().put(String.valueOf(loginRes.is_room_owner));
        userPref.SR_OWNER_ROOM_ID().put(String.valueOf(loginRes.room_id));
        logLoginState();

        Logger.debug("login : user_id(" + loginRes.user_id + ") account_id(" + accountId + ") room_id(" + loginRes.room_id + ") is_room_owner(" + loginRes.is_room_owner + ")");
    }

    public void logout () {

        Logger.debug("logout");

        FilterEffectPref filterEffectPref = new FilterEffectPref(app);

        // The Facebook-auth flag is read before it is removed below, so the token refresh still
        // sees the old value.
        if (userPref.SR_IS_FACEBOOK_AUTHED().get() && AccessToken.getCurrentAccessToken() != null) {
            AccessToken.refreshCurrentAccessTokenAsync();
        }

        userPref.SR_LOGIN_USER_ID().remove();
        // Removing the login date, together with the owner flag, makes isLoggedIn return false.
        userPref.SR_LOGIN_DATE().remove();
        userPref.SR_USER_NAME().remove();
        userPref.SR_IS_ROOM_OWNER().remove();
        userPref.SR_OWNER_ROOM_ID().remove();
        userPref.SR_LEVEL().remove();
        userPref.SR_GOLD().remove();
        userPref.SR_IMAGE_URL().remove();
        userPref.SR_AVATAR_URL().remove();
        userPref.SR_IS_FACEBOOK_AUTHED().remove();
        userPref.SR_IS_TWITTER_AUTHED().remove();

        // フィルターのパラメータを消す
        filterEffectPref.deletePreferencesAfterLogout();

        // With the session removed, the logger's user ID is set to null.
        logLoginState();
    }


    public void requestLogout(final ApiCallback<ResultResponse> callback) {
        // The local session is cleared only after the server reports success; on an API or network
        // error it stays, and each outcome is passed on when a callback is given.
        api.logout(new ApiCallback<ResultResponse>() {
            @Override
            public void onError(ErrorResponse error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onNetworkError(NetworkException exception) {
                if (callback != null) {
                    callback.onNetworkError(exception);
                }
            }

            @Override
            public void onSuccess(ResultResponse response) {
                self.logout();
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    public void logLoginState() {
        // Uses the same login check as isLoggedIn, so the logger carries a user ID only while a
        // session is stored.
        if (this.isLoggedIn()) {
            Logger.setUserId(userPref.SR_LOGIN_USER_ID().get());
        } else {
            Logger.setUserId(null);
        }
    }
}
