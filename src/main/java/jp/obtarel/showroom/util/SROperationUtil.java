/*
 * Follows or unfollows a room and opens the tweet flow, both only for a logged-in user; otherwise
 * the login screen starts and the method returns. toggleFollow takes the current follow state:
 * following goes straight to follow(), while unfollowing first needs confirmation in a dialog.
 * follow() sends the request and reports through an optional FollowChangeListener: started first,
 * then changed or failed when the response arrives, with an optional toast on success. tweet()
 * checks a stored Twitter flag and shows either the tweet dialog or a prompt to connect.
 */
package jp.obtarel.showroom.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.TweetFragment_;
import jp.obtarel.showroom.feature.user.LoginAndSignUpActivity_;
import jp.obtarel.showroom.helper.SnsHelper_;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.value.RoomProfile;
import jp.obtarel.showroom.pref.UserPref_;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SROperationUtil {

    /**
     * Same as the full overload with the result toast turned on.
     */
    public static void toggleFollow(Activity activity, int roomId, String userName, boolean isFollow, FollowChangeListener listener) {
        toggleFollow(activity, roomId, userName, isFollow, listener, true);
    }
    /**
     * isFollow is the current state, so false means "follow now" and true means "unfollow after
     * confirming"; userName only fills the confirmation message.
     */
    public static void toggleFollow(final Activity activity, final int roomId, String userName, final boolean isFollow, final FollowChangeListener listener, final boolean showStateChangeToast) {
        final UserHelper_ userHelper = UserHelper_.getInstance_(App_.getInstance());
        // When logged out, no request is sent and the listener receives no callback at all.
        if (!userHelper.isUserLoggedIn()) {
            // ログインされていない場合は、ログインをお願いする
            LoginAndSignUpActivity_.intentBuilder(activity).start();
            return;
        }

        if (!isFollow) {
            // フォローの場合
            follow(activity, roomId, true, listener, showStateChangeToast);
        } else {
            // アンフォロー時には確認が必要
            String msg = activity.getResources().getString(R.string.unfollow_confirm_msg, userName);
            // Cancel has a null click listener, so backing out sends nothing and the listener is
            // never notified.
            new AlertDialog.Builder(activity)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            follow(activity, roomId, false, listener, showStateChangeToast);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * Here isFollow is the target state, the opposite of toggleFollow's meaning. The listener may
     * be null, and each callback checks for that.
     */
    public static void follow(final Activity activity, int roomId, final boolean isFollow, final FollowChangeListener listener, final boolean showStateChangeToast) {
        if (listener != null)
            listener.onFollowChangeStarted(isFollow);
        final JsonNetworkClient client = JsonNetworkClient_.getInstance_(App_.getInstance());
        // Sends 1 to follow and 0 to unfollow. The result arrives later through the Retrofit
        // callback, so this method returns before the request finishes.
        client.getApi().follow(roomId, isFollow ? 1 : 0, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                if (listener != null)
                    listener.onFollowChanged(isFollow);

                // The captured activity's resources are read when the response arrives, not when
                // the call was made.
                if (showStateChangeToast) {
                    Resources res = activity.getResources();
                    String msg = res.getString(isFollow ? R.string.follow_done_message : R.string.unfollow_done_message);
                    UiUtil.showToast(activity, msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The client handles the error before the listener hears of it, so
                // onFollowChangeFailed runs after that handling.
                client.handleError(error);
                if (listener != null)
                    listener.onFollowChangeFailed(isFollow);
            }
        });
    }

    /**
     * The login check uses a helper obtained through the activity, while the Twitter flag comes
     * from preferences built on the application instance.
     */
    public static void tweet(final FragmentActivity activity, RoomProfile roomProfile) {
        final UserHelper_ userHelper = UserHelper_.getInstance_(activity);
        final UserPref_ userPref = new UserPref_(App_.getInstance());

        if (!userHelper.isUserLoggedIn()) {
            // ログインされていない場合は、ログインをお願いする
            LoginAndSignUpActivity_.intentBuilder(activity).start();
            return;
        }

        // The stored flag decides between the tweet dialog and the connect prompt; nothing is
        // posted from here.
        if (userPref.SR_IS_TWITTER_AUTHED().get()) {
            TweetFragment_.builder().roomProfile(roomProfile).build().show(activity.getSupportFragmentManager(), "tweet_dialog");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            builder.setTitle(R.string.not_authorized_title);
            builder.setMessage(R.string.not_authorized_message);
            builder.setPositiveButton(R.string.update,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This only starts the Twitter connection; this method does not open
                            // the tweet dialog afterwards.
                            SnsHelper_.getInstance_(activity).startTwitterConnect(activity);
                        }
                    });
            builder.setNegativeButton(R.string.cancel, null).create().show();
        }
    }

    public static void openServerSelectionDialog(final Activity activity) {
    }
    
    /**
     * Every callback has an empty default, so callers override only the ones they need. For each
     * follow() call, started comes first, then changed on success or failed on error.
     */
    public static abstract class FollowChangeListener {
        public void onFollowChangeStarted(boolean isFollow) {}
        public void onFollowChanged(boolean isFollow) {}
        public void onFollowChangeFailed(boolean isFollow) {}
    }
}
