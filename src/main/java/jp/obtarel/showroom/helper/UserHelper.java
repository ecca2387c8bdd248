/*
 * Keeps the signed-in user's account state in the UserPref_ preference store and answers login
 * questions from it. loadAccount fetches the account over the network, copies its fields into the
 * preferences and completes a bolts Task. A 404 there fails the task with
 * NotAuthenticationException and clears the stored state through logout. loggedIn writes fields
 * from a login response, logout removes them, and both then sync the Crittercism user name. The
 * query methods re-read the preferences on each call and fall back to false or 0 when a value is
 * missing or cannot be parsed.
 */
package jp.obtarel.showroom.helper;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.crittercism.app.Crittercism;
import com.facebook.AccessToken;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.feature.user.UserBaseFragment.LoginChangeEvent;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.NetworkException;
import jp.obtarel.showroom.net.OnJsonResponseHandler;
import jp.obtarel.showroom.net.value.Account;
import jp.obtarel.showroom.net.value.ErrorResponse;
import jp.obtarel.showroom.net.value.LoginResponse;
import jp.obtarel.showroom.net.value.ResultResponse;
import jp.obtarel.showroom.pref.UserPref_;
import jp.obtarel.showroom.util.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserHelper {

	/**
	 * Assigned by UserHelper_.init_. The methods shown here build a fresh UserPref_ from app
	 * rather than reading this field.
	 */
	protected UserPref_ userPref;
	
	protected App app;
	
	protected JsonNetworkClient jsonNetworkClient;
	
	/**
	 * Lets the anonymous handler in logoutWithServer call logout on the outer instance.
	 */
	protected UserHelper self = this;
	
	/**
	 * ログイン状態を確認する
	 */
	public Task loadAccount() {
		Logger.leaveBreadcrumb("load account");
		
		// Completed exactly once by success or failure below, so the returned Task stays pending
		// until the account request answers.
		final TaskCompletionSource task = Task.create();
		
		jsonNetworkClient.getApi().getAccount(new Callback<Account>() {

			@Override
			public void success(Account result, Response response) {
		        UserPref_ p = new UserPref_(app);
		        // When the server's Facebook flag differs from the stored one and the SDK holds a
		        // token, the token is refreshed in the background.
		        if (result.facebook_auth != p.SR_IS_FACEBOOK_AUTHED().get()) {
		            if (AccessToken.getCurrentAccessToken() != null) {
		            	AccessToken.refreshCurrentAccessTokenAsync();
		            }
		        }
		        
		        boolean isFirstAuth = (!isUserLoggedIn());
		        
				p.SR_LOGIN_USER_ID().put(String.valueOf(result.user_id));
				p.SR_OWNER_ROOM_ID().put(String.valueOf(result.room_id));
				p.SR_IS_ROOM_OWNER().put(String.valueOf(result.is_room_owner));
				p.SR_USER_NAME().put(String.valueOf(result.name));
				p.SR_IMAGE_URL().put(String.valueOf(result.image));
				p.SR_AVATAR_URL().put(String.valueOf(result.avatar_url));
				p.SR_LEVEL().put(result.level);
				p.SR_GOLD().put(result.gold);
				p.SR_IS_TWITTER_AUTHED().put(result.twitter_auth);
				p.SR_IS_FACEBOOK_AUTHED().put(result.facebook_auth);				
				
				// Drops any leftover SR_LOGIN_PW entry from the preferences.
				if (p.getSharedPreferences().getString("SR_LOGIN_PW", null) != null) {
					p.getSharedPreferences().edit().remove("SR_LOGIN_PW").apply();
				}

				// Only on a first login are the login id and the login time (whole seconds since
				// the epoch) stored and LoginChangeEvent(true) posted. A later reload keeps the
				// original login date.
				if (isFirstAuth) {
					p.SR_LOGIN_ID().put(String.valueOf(result.account_id));
					p.SR_LOGIN_DATE().put(String.valueOf(System.currentTimeMillis() / 1000));

					App_.getInstance().post(new LoginChangeEvent(true));
				}
				
				
				task.setResult(result);
				updateCrittercismUserName();

				Logger.leaveBreadcrumb(
						"account loaded : user_id(" + result.user_id + ") " +
						"account_id(" + result.account_id + ") " +
						"room_id(" + result.room_id + ") " +
						"is_room_owner(" + result.is_room_owner + ")");
			}

			@Override
			public void failure(RetrofitError error) {
				// ユーザ指定の404を検知した場合ログアウト処理
				int userId = UserHelper.this.getCurrentUserId();
				// 0 stands for "no HTTP response", as with a connection failure.
				int statusCode = error.getResponse() != null ? error.getResponse().getStatus() : 0;
				Logger.errorf("/account/ error. statusCode=%d, user_id:%d",
						statusCode,
						userId
						);
				// Only 404 clears local state. For example, a 500 fails the task with a plain
				// Exception whose text is "Error: statusCode:500, res:" plus the body, and the
				// user stays logged in.
				if(statusCode == 404){
					task.setError(new NotAuthenticationException("Error: statusCode:" + statusCode + ", res:"
									+ (error.getResponse() != null ? error.getResponse().getBody() : "null")) );
					logout();
				} else {
					task.setError(new Exception("Error: statusCode:" + statusCode + ", res:"
									+ (error.getResponse() != null ? error.getResponse().getBody() : "null")) );
				}
				Logger.leaveBreadcrumb(
						"account load failed " +
						"statusCode=" + statusCode
						);
			}
		});
		
		return task.getTask();
	}
	
	/**
	 * Stores the userId argument under SR_LOGIN_ID and the current time in seconds, so
	 * isUserLoggedIn reports true once that id is non-empty.
	 */
	public void loggedIn(LoginResponse response, String userId, String loginId) {
		UserPref_ p = new UserPref_(app);

		p.SR_LOGIN_DATE().put(String.valueOf(System.currentTimeMillis() / 1000));
		p.SR_LOGIN_ID().put(userId);
		p.SR_LOGIN_USER_ID().put(String.valueOf(response.user_id));
		p.SR_IS_ROOM_OWNER().put(String.valueOf(response.is_room_owner));
		p.SR_OWNER_ROOM_ID().put(String.valueOf(response.room_id));

		updateCrittercismUserName();

		Logger.leaveBreadcrumb(
				"login : user_id(" + response.user_id + ") " +
				"account_id(" + userId + ") " +
				"room_id(" + response.room_id + ") " +
				"is_room_owner(" + response.is_room_owner + ")");
	}
	
	public void logout() {
		Logger.leaveBreadcrumb("logout");
		
		UserPref_ p = new UserPref_(app);
		
        // Mirrors loadAccount: the Facebook token is refreshed only if the stored flag says
        // Facebook was linked.
        if (p.SR_IS_FACEBOOK_AUTHED().get()) {
            if (AccessToken.getCurrentAccessToken() != null) {
            	AccessToken.refreshCurrentAccessTokenAsync();
            }
        }
        
		p.SR_LOGIN_USER_ID().remove();
		p.SR_LOGIN_DATE().remove();
		p.SR_USER_NAME().remove();
		p.SR_IS_ROOM_OWNER().remove();
		p.SR_OWNER_ROOM_ID().remove();
		p.SR_LEVEL().remove();
		p.SR_GOLD().remove();
		p.SR_IMAGE_URL().remove();
		p.SR_AVATAR_URL().remove();
        p.SR_IS_FACEBOOK_AUTHED().remove();
        p.SR_IS_TWITTER_AUTHED().remove();

        
		// Runs after the removals, so the Crittercism name falls back to "anonymous" whenever
		// isUserLoggedIn now returns false.
		updateCrittercismUserName();
	}

	/**
	 * Crittercismに対してユーザーネームを更新する
	 */
	public void updateCrittercismUserName() {
		// Does nothing when Logger.useCrittercism() is false.
		if (Logger.useCrittercism()) {
			if (isUserLoggedIn()) {
				UserPref_ p = new UserPref_(app);			
				Crittercism.setUsername(String.valueOf(p.SR_LOGIN_USER_ID().get()));
			} else {
				Crittercism.setUsername("anonymous");
			}
		}
	}
	
	/**
	 * サーバーにログアウトメッセージを送る
	 */
	public void logoutWithServer(final OnJsonResponseHandler<ResultResponse> handler) {
		// Only a successful server logout clears local state, and it does so before the caller's
		// handler runs. Invalid and failure responses are only forwarded. The handler may be null.
		jsonNetworkClient.logout(new OnJsonResponseHandler<ResultResponse>() {
			@Override
			public void onSuccess(ResultResponse response) {
				self.logout();
				if (handler != null) {
					handler.onSuccess(response);
				}
			}
			@Override
			public void onInvalid(ErrorResponse response) {
				if (handler != null) {
					handler.onInvalid(response);
				}
			}
			@Override
			public void onFailure(NetworkException e) {
				if (handler != null) {
					handler.onFailure(e);
				}
			}
		});
	}
	
	/**
	 * ユーザーがログインしているかを判定する
	 */
	public boolean isUserLoggedIn() {
		// True when the stored date parses to a non-zero number and the login id is non-empty.
		// Otherwise it is true only if SR_IS_ROOM_OWNER is exactly "1". For example, a date of "0"
		// falls through to the room-owner check. Any exception, such as an unparsable date, yields
		// false.
		try {
			UserPref_ p = new UserPref_(app);
			long loginDate = Long.parseLong(p.SR_LOGIN_DATE().get());
			String loginId = p.SR_LOGIN_ID().get();
			if (loginDate != 0 && !loginId.isEmpty()) {
				return true;
			}
			String roomOwner = p.SR_IS_ROOM_OWNER().get();
			return roomOwner != null && roomOwner.equals("1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;		
	}
	
	/**
	 * ルームオーナーがログインしているかを判定する
	 */
	public boolean isRoomOwnerLoggedIn() {
		// Unlike isUserLoggedIn, this accepts either "1" or "true" as the owner flag.
		if (isUserLoggedIn()) {
			try {
				UserPref_ p = new UserPref_(app);
				String room = p.SR_IS_ROOM_OWNER().get();
				return (room != null && (room.equals("1")||room.equals("true")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	/**
	 * 所有ルームIDを取得する
	 */
	public int getOwnerRoomId() {
		
		// Stays 0 if the stored id is missing or not an integer.
		int ownerRoomId = 0;
		
		try {
			UserPref_ p = new UserPref_(app);
			String id = p.SR_OWNER_ROOM_ID().get();
			ownerRoomId = Integer.parseInt(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ownerRoomId;
	}
	
	/**
	 * 所有ルームかを判定する
	 */
	public boolean isOwnRoom(int roomId) {
		// For example, with "42" stored as the owner room, isOwnRoom(42) is true only if
		// isRoomOwnerLoggedIn also passes.
		return isRoomOwnerLoggedIn() 
				&& (roomId == getOwnerRoomId());
	}
	
	/**
	 * ログインユーザーIDを取得する
	 */
	public int getCurrentUserId() {
		
		// Returns 0 when no user id is stored or it cannot be parsed.
		int userId = 0;
		
		try {
			UserPref_ p = new UserPref_(app);
			userId = Integer.parseInt(p.SR_LOGIN_USER_ID().get());
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return userId;
	}
	
	/**
	 * A non-static inner class, so creating one needs a UserHelper instance. loadAccount uses it
	 * to mark a 404 response.
	 */
	public class NotAuthenticationException extends Exception {
		private static final long serialVersionUID = 1L;
		public NotAuthenticationException(String string) {
			super(string);
		}
	}
}
