/*
 * Builds the body of a dialog shown for a tapped user in a room, with profile, room info,
 * edit-profile and report actions. Once its views and helpers are in place, afterViews starts
 * loading the user's profile and decides which actions to show. The loaded profile is kept in
 * userProfile and later handed to the host's Callback. Click handlers never close anything
 * themselves; each one that ends the interaction asks the host to close through Callback.dismiss.
 */
package jp.obtarel.showroom.feature.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.user.LoginAndSignUpActivity_;
import jp.obtarel.showroom.helper.DialogHelper;
import jp.obtarel.showroom.helper.UserHelper;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.ServerConfig;
import jp.obtarel.showroom.net.value.ResultResponse;
import jp.obtarel.showroom.net.value.UserProfile;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.UiUtil;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserDialogView extends LinearLayout {

    /**
     * Implemented by the host that owns the dialog; the view reports clicks and dismissal requests
     * here and relies on the host to open screens or close itself.
     */
    public interface Callback {
        void onProfileClick(final UserDialogView userDialogView, final UserProfile userProfile);

        void onRoomInfoClick(final UserDialogView userDialogView, final UserProfile userProfile);

        void dismiss(final UserDialogView userDialogView);
    }

    protected JsonNetworkClient jsonNetworkClient;
    protected DialogHelper dialogHelper;
    protected UserHelper userHelper;

    protected ProgressBar checkingIndicator;

    protected TextView profile;

    protected LinearLayout editProfile;

    protected LinearLayout roomInfo;

    protected TextView roomInfoText;

    protected TextView report;

    private Callback callback;
    private String userName;
    /**
     * Null until getUserProfile succeeds, and stays null if the request fails.
     */
    UserProfile userProfile;
    int userId;
    int roomId;
    private boolean isVRRoom;

    public UserDialogView(final Context context, final Callback callback, final int userId, final String userName, final int roomId, final boolean isVRRoom) {
        super(context);
        this.callback = callback;
        this.userId = userId;
        this.userName = userName;
        this.roomId = roomId;
        this.isVRRoom = isVRRoom;
    }

    /**
     * Runs after the click listeners are attached. That order matters because attaching an
     * OnClickListener makes a view clickable, so the setClickable(false) below only holds because
     * it comes later.
     */
    public void afterViews() {
        // Room info only becomes clickable once the loaded profile has a room
        roomInfo.setClickable(false);

        // The request is asynchronous, so the visibility choices below run before the profile
        // arrives; success and failure both hide the progress indicator.
        jsonNetworkClient.getApi().getUserProfile(userId, roomId, new retrofit.Callback<UserProfile>() {
            @Override
            public void success(final UserProfile userProfile, final Response response) {
                checkingIndicator.setVisibility(View.GONE);
                UserDialogView.this.userProfile = userProfile;
                if (userProfile.room_profile != null) {
                    roomInfo.setClickable(true);
                    roomInfo.setAlpha(1);
                }
            }

            @Override
            public void failure(final RetrofitError error) {
                checkingIndicator.setVisibility(View.GONE);
                if (jsonNetworkClient != null) {
                    jsonNetworkClient.handleError(error);
                }
            }
        });
        // VR rooms show only Report. Otherwise the signed-in user's id decides: with current id 42
        // and userId 42, Edit Profile shows and Report hides, and for userId 7 it is the reverse.
        // Outside VR rooms, profile and room info keep the visibility they have in the layout.
        if (isVRRoom) {
            profile.setVisibility(GONE);
            editProfile.setVisibility(GONE);
            roomInfo.setVisibility(GONE);
            report.setVisibility(VISIBLE);
        } else if (userHelper.getCurrentUserId() == userId) {
            editProfile.setVisibility(VISIBLE);
            report.setVisibility(GONE);
        } else {
            editProfile.setVisibility(GONE);
            report.setVisibility(VISIBLE);
        }
    }

    /**
     * Passes userProfile as it stands, which is null if the tap comes before the load succeeds,
     * then asks the host to close.
     */
    protected void profileClicked() {
        callback.onProfileClick(this, userProfile);
        callback.dismiss(this);
    }

    /**
     * Does nothing unless the host is an IUrlOpener, and never dismisses the dialog.
     */
    protected void editProfileClicked() {
        if (getContext() instanceof IUrlOpener) {
            ((IUrlOpener) getContext()).openURL(ServerConfig.getServerURL() + "/user/my_profile");
        }
    }

    /**
     * Room info is forwarded only once a profile exists, but the dialog is asked to close either
     * way.
     */
    protected void roomInfoClicked() {
        if (userProfile != null) {
            callback.onRoomInfoClick(this, userProfile);
        }
        callback.dismiss(this);
    }

    /**
     * Reads login state from a UserHelper obtained through the application instance rather than
     * from the injected field. Signed-out users are sent to the login screen and the dialog
     * closes.
     */
    protected void reportClicked() {
        UserHelper userHelper = UserHelper_.getInstance_(App_.getInstance());
        if (!userHelper.isUserLoggedIn()) {
            LoginAndSignUpActivity_.intentBuilder(getContext()).start();
            callback.dismiss(UserDialogView.this);
        } else {
            // The cast requires the view's context to be an Activity. The confirmation listener
            // captures userId, roomId and jsonNetworkClient, so it can still post the report after
            // this view is dismissed just below.
            dialogHelper.showYesNoDialog((Activity) getContext(), "", CommonUtil.str(R.string.user_report_info, userName), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    jsonNetworkClient.getApi().postUserReport(userId, roomId, new retrofit.Callback<ResultResponse>() {
                        @Override
                        public void success(final ResultResponse resultResponse, final Response response) {
                            // The server's message is used unchanged as the toast text.
                            UiUtil.showToast(resultResponse.message);
                        }

                        @Override
                        public void failure(final RetrofitError error) {
                            if (jsonNetworkClient != null) {
                                jsonNetworkClient.handleError(error);
                            }
                        }
                    });
                }
            }, null);

            // The dismissal happens right after the confirmation is shown, not after the user
            // answers it.
            callback.dismiss(UserDialogView.this);
        }
    }
}
