/*
 * Dialog that shows either a room owner's room profile or a plain user profile. afterViews tints
 * the icons, then renders a preset userProfile at once or fetches one by userId and roomId.
 * setupViews hides the loading indicator and shows only one of two panels. It uses a child
 * RoomProfileDetailFragment with follow and live buttons when the profile has a room and
 * forceShowUserProfile is false. Otherwise it shows images, nickname, description and SNS links.
 * The widget fields must be bound before afterViews runs.
 */
package jp.obtarel.showroom.feature.room;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageButton;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseDialogFragment;
import jp.obtarel.showroom.base.CircleTransformation;
import jp.obtarel.showroom.feature.room.profile.RoomProfileDetailFragment;
import jp.obtarel.showroom.feature.room.profile.RoomProfileDetailFragment_;
import jp.obtarel.showroom.helper.DispatchHelper;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.value.IconUrlPair;
import jp.obtarel.showroom.net.value.UserProfile;
import jp.obtarel.showroom.util.ImageUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.SROperationUtil;

import org.apmem.tools.layouts.FlowLayout;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserProfileFragment extends BaseDialogFragment {
    protected ScrollView userProfileLayout;

    protected App app;

    protected ImageView avatarImage;

    protected ImageView detailIconView;

    protected TextView detailTextView;

    protected RelativeLayout detail;

    protected ImageView close;

    protected TextView nicknameTextView;

    protected ImageView nicknameIconView;

    protected RelativeLayout nickname;

    protected RelativeLayout sns;

    protected ImageView userImage;

    protected LinearLayout imagesLayout;

    protected ImageView snsIconView;

    protected FlowLayout snsListLayout;

    protected LinearLayout roomProfileLayout;

    protected ProgressBar loadingIndicator;

    protected JsonNetworkClient jsonNetworkClient;

    /**
     * Called either directly from afterViews with a preset profile or from the network success
     * callback.
     */
    final void setupViews(final UserProfile profile) {
        loadingIndicator.setVisibility(View.GONE);
        // A user who owns a room gets the room profile unless the user profile is forced
        if (profile.room_profile != null && !forceShowUserProfile) {
            RoomProfileDetailFragment roomProfileDetailFragment =
                    RoomProfileDetailFragment_.builder()
                            .roomProfile(profile.room_profile)
                            .layoutStyle(3)
                            .build();

            // Uses replace rather than add, so the child fragment goes into fragment_container in
            // place of anything already there.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, roomProfileDetailFragment)
                    .commit();
            // The icon reflects the current follow state: the following image when is_follow is
            // true, the follow image otherwise.
            roomFollowButton.setImageDrawable(getResources().getDrawable(profile.room_profile.is_follow ? R.drawable.img_profile_btn_detail_following : R.drawable.img_profile_btn_detail_follow));
            roomFollowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // toggleFollow receives the stored is_follow, so that value has to stay
                    // current after each change or the next tap would repeat the same action.
                    SROperationUtil.toggleFollow(getActivity(), profile.room_profile.room_id, profile.room_profile.main_name, profile.room_profile.is_follow, new SROperationUtil.FollowChangeListener() {
                        @Override
                        public void onFollowChangeStarted(boolean failed) {
                            // The button is disabled and dimmed to half opacity while the request
                            // runs, which blocks repeated taps; success and failure both restore
                            // it.
                            roomFollowButton.setEnabled(false);
                            roomFollowButton.setAlpha(0.5f);
                        }

                        @Override
                        public void onFollowChanged(boolean isFollowed) {
                            // Writing the new state back is what makes the next tap act the other
                            // way: a follow turns false into true, so the following tap unfollows.
                            profile.room_profile.is_follow = isFollowed;
                            roomFollowButton.setImageDrawable(getResources().getDrawable(isFollowed ? R.drawable.img_profile_btn_detail_following : R.drawable.img_profile_btn_detail_follow));
                            roomFollowButton.setEnabled(true);
                            roomFollowButton.setAlpha(1.0f);
                            Logger.sendFollowLog("in_the_room.user_profile_room_info", profile.room_profile.room_id, isFollowed);
                        }

                        @Override
                        public void onFollowChangeFailed(boolean failed) {
                            roomFollowButton.setEnabled(true);
                            roomFollowButton.setAlpha(1.0f);
                        }
                    });

                }
            });
            roomLiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Only a ShowRoomActivity host can switch rooms; in any other activity the tap
                    // does nothing.
                    if (getActivity() instanceof ShowRoomActivity) {
                        ((ShowRoomActivity) getActivity()).switchRoom(profile.room_profile.room_id, true, DispatchHelper.RoomType.UNKNOWN);
                    }
                }
            });
            // The live button is tinted red only while the room is live; otherwise its tint is
            // left untouched.
            if (profile.room_profile.is_onlive) {
                ImageUtil.setTintToImageView(roomLiveButton, ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.red)));
            }
            roomProfileLayout.setVisibility(View.VISIBLE);
        } else {
            // Images load asynchronously; the user image is cropped into a circle, while the
            // avatar is shown uncropped.
            Picasso.get()
                    .load(profile.image)
                    .transform(new CircleTransformation())
                    .into(userImage);
            Picasso.get()
                    .load(profile.avatar_url)
                    .into(avatarImage);
            imagesLayout.setVisibility(View.VISIBLE);

            nicknameTextView.setText(profile.name);
            nickname.setVisibility(View.VISIBLE);

            // A null or empty description hides the whole detail row.
            if (profile.description != null && !profile.description.isEmpty()) {
                detailTextView.setText(profile.description);
                detail.setVisibility(View.VISIBLE);
            } else {
                detail.setVisibility(View.GONE);
            }
            if (profile.sns_list != null && profile.sns_list.size() > 0) {
                for (final IconUrlPair iconUrlPair : profile.sns_list) {
                    // Inflating with snsListLayout as parent, without attaching, gives the icon
                    // that layout's parameters; it is added explicitly below.
                    ImageView imageView = (ImageView) (getActivity().getLayoutInflater().inflate(R.layout.profile_icon, snsListLayout, false));
                    Picasso.get()
                            .load(iconUrlPair.icon)
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Each icon opens its URL in whatever app can handle it; if none can,
                            // the exception is logged so the dialog stays open instead of
                            // crashing.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(iconUrlPair.url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Logger.errorf(e);
                            }
                        }
                    });
                    snsListLayout.addView(imageView);
                }

                // For example, two SNS entries add two icons and show the row, while a null or
                // empty list hides the row.
                sns.setVisibility(View.VISIBLE);
            } else {
                sns.setVisibility(View.GONE);
            }

            userProfileLayout.setVisibility(View.VISIBLE);
        }
    }

    public void afterViews() {
        // One gray tint is applied to the nickname, detail, SNS and close icons before any content
        // loads.
        final int color = getResources().getColor(R.color.icon_tint_gray);
        ImageUtil.setTintToImageView(nicknameIconView, color);
        ImageUtil.setTintToImageView(detailIconView, color);
        ImageUtil.setTintToImageView(snsIconView, color);
        ImageUtil.setTintToImageView(close, color);
        // On failure the dialog is dismissed only when jsonNetworkClient is non-null and the
        // dialog is still attached.
        if (userProfile == null) {
            // Skipped when a profile was supplied in advance.
            jsonNetworkClient.getApi().getUserProfile(userId, roomId, new Callback<UserProfile>() {
                @Override
                public void success(final UserProfile userProfile, final Response response) {
                    // A dialog closed or recreated while loading is detached; its views are gone.
                    if (getActivity() == null) return;
                    setupViews(userProfile);
                }

                @Override
                public void failure(final RetrofitError error) {
                    if (jsonNetworkClient != null) {
                        jsonNetworkClient.handleError(error);
                        if (getActivity() != null) dismiss();
                    }
                }
            });
        } else {
            setupViews(userProfile);
        }

    }

    protected void closeClicked() {
        dismiss();
    }

    /**
     * Optional profile set before the dialog is shown; when it is present, no request is made.
     */
    UserProfile userProfile;
    int userId;
    int roomId;
    /**
     * When true, the plain user panel is shown even if the user owns a room.
     */
    boolean forceShowUserProfile = false;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getString(R.string.user_profile_title));
        // requestFeature has to run before the dialog's content is set, which is why it is done
        // here as the dialog is created; with no title feature, the title set above is not
        // displayed.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    protected FrameLayout roomProfileContainer;

    /**
     * Used only on the room-profile path, together with roomFollowButton.
     */
    protected AppCompatImageButton roomLiveButton;

    protected AppCompatImageButton roomFollowButton;
}
