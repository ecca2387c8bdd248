/*
 * Shows one room's detail panel, built from a RoomData argument: title, description, thumbnail,
 * follow button, a live-or-profile button and the owner's online status. afterViews fills the
 * views, hides the root view, and waits for the bar's first layout before sliding the panel down
 * from above by the bar's height. closeDetail plays that slide in reverse and pops the back stack.
 * The click handlers open the live room, open the profile, or toggle follow. roomData is the state
 * every handler reads, and both the follow callback and setRoomOwnerStatus write back into it.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.feature.seltanix.SeltaNixActivity_;
import jp.obtarel.showroom.feature.room.profile.RoomProfileActivity_;
import jp.obtarel.showroom.helper.DispatchHelper_;
import jp.obtarel.showroom.net.value.RoomData;
import jp.obtarel.showroom.util.ImageUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.SROperationUtil;

/**
 * The layout resource here is the same one SeltaNixDetailFragment_ inflates itself when the base
 * onCreateView returns no view.
 */
@EFragment(2130903123)
public class SeltaNixDetailFragment extends BaseFragment {
    public static final String NAME = "room_detail";

    @org.androidannotations.annotations.App
    protected App app;

    /**
     * Filled from the arguments under the key "roomData". It stays null if that key is absent.
     */
    @FragmentArg
    RoomData roomData;

    @ViewById
    RelativeLayout roomDetailBar;
    @ViewById
    TextView roomDetailBody;
    @ViewById
    ImageView roomDetailBtnProfile;
    @ViewById
    LinearLayout roomDetailBtnLive;
    @ViewById
    TextView roomDetailTitle;
    @ViewById
    TextView ownerState;
    @ViewById
    ImageView roomDetailBtnFollow;
    @ViewById
    ImageView roomDetailBtnLiveImage;
    @ViewById
    ImageView roomDetailImage;

    @AfterViews
    void afterViews() {
        // Without roomData the views keep their layout defaults, but the slide-in below is still
        // registered and runs.
        if( roomData != null ) {
            roomDetailTitle.setText(roomData.talk_name);
            roomDetailBody.setText(roomData.community_description);
            // The thumbnail is loaded only when a URL is present. Otherwise the image view keeps
            // whatever the layout gives it.
            if( roomData.image_s != null  ) {
                Picasso.get().load(roomData.image_s).into(roomDetailImage);
            }
            // When this check on the room id (as a string) is true, the follow button is hidden
            // and never styled.
            if(SeltaNixActivity_.isRoomOwnerEnterHerOwnRoom(Integer.toString(roomData.room_id))){
                roomDetailBtnFollow.setVisibility(View.GONE);
            } else {
                // This icon and tint pair must match the pair used in onFollowChanged, so that the
                // initial look and the toggled look agree.
                roomDetailBtnFollow.setImageResource(roomData.is_fan ? 2130837727 : 2130837726);
                ImageUtil.setTintToImageView(roomDetailBtnFollow, getResources().getColor(roomData.is_fan ? 2131624124 : 2131624136));
            }
            // Exactly one of the live and profile buttons is visible: live rooms show the tinted
            // live button, and other rooms show the profile button.
            if(roomData.is_live){
                roomDetailBtnLive.setVisibility(View.VISIBLE);
                ImageUtil.setTintToImageView(roomDetailBtnLiveImage, getResources().getColor(2131624132));
                roomDetailBtnProfile.setVisibility(View.GONE);
            }else{
                roomDetailBtnLive.setVisibility(View.GONE);
                roomDetailBtnProfile.setVisibility(View.VISIBLE);
            }
            // Goes through setRoomOwnerStatus, so the label and its colour come from one place.
            setRoomOwnerStatus(roomData.online_status);
        }
        // Slide the panel in from behind the bar once its height is known
        roomDetailBar.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The height is read inside the layout callback because it is 0 before
                        // layout. For example, with a 120 px bar the view starts 120 px above its
                        // laid-out position and ends at offset 0.
                        final TranslateAnimation animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.ABSOLUTE, -(roomDetailBar.getHeight()), Animation.RELATIVE_TO_SELF, 0.0f);
                        animation.setDuration(300);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        getView().startAnimation(animation);
                        // Undoes the INVISIBLE set below, at the moment the slide begins.
                        getView().setVisibility(View.VISIBLE);

                        // The listener is removed after the first call so the slide-in runs only
                        // once. API 16 and later use the renamed method, and older versions use
                        // the old name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            roomDetailBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            roomDetailBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
        // Hidden straight after the listener is registered so the panel is not drawn at its final
        // place before the first layout starts the slide.
        getView().setVisibility(View.INVISIBLE);
    }

    @Click
    void roomDetailBtnLive(){
        // Passes the numeric room id as a string.
        DispatchHelper_.getInstance_(App_.getInstance())
                .dispatchRoom(getActivity(), Integer.toString(roomData.room_id));
    }
    @Click
    void roomDetailBtnProfile(){
        // The profile gets room_name, while the title above shows talk_name.
        RoomProfileActivity_.intent(getActivity()).roomId(roomData.room_id).roomName(roomData.room_name).start();
    }

    @Click
    void roomDetailBtnFollow(){
        // The current is_fan value is passed so the call knows which way to switch. Only the
        // success callback acts, so on failure the button keeps its old look.
        SROperationUtil.toggleFollow(getActivity(), roomData.room_id, roomData.talk_name, roomData.is_fan, new SROperationUtil.FollowChangeListener() {
            @Override
            public void onFollowChangeStarted(final boolean is_follow) {
            }

            @Override
            public void onFollowChanged(final boolean is_fan) {
                roomData.is_fan = is_fan;
                roomDetailBtnFollow.setImageResource(roomData.is_fan ? 2130837727 : 2130837726);
                ImageUtil.setTintToImageView(roomDetailBtnFollow, getResources().getColor(roomData.is_fan ? 2131624124 : 2131624136));

                // Logs the new follow state under a fixed source label.
                Logger.sendFollowLog("fan_room.chat", roomData.room_id, is_fan);
            }

            @Override
            public void onFollowChangeFailed(final boolean is_follow) {
            }
        });
    }

    /**
     * Posting to a Handler made on the calling thread's looper delays the work until the current
     * message finishes.
     */
    public void closeDetail(){
        // Slide the panel back up behind the bar and leave
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // This is the reverse of the slide-in: it moves from offset 0 to minus the bar's
                // height, e.g. 0 to -120 px for a 120 px bar.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, -(roomDetailBar.getHeight()));
                animation.setDuration(300);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                getView().startAnimation(animation);
                getFragmentManager().popBackStack();
            }

        });
    }
    /**
     * Requires roomData to be set, because the new status is stored there before the label text
     * and background colour are chosen from it.
     */
    public void setRoomOwnerStatus(final boolean online_status) {
        roomData.online_status = online_status;
        ownerState.setText(online_status ? 2131230988 : 2131230985);
        ownerState.setBackgroundColor(getResources().getColor(online_status ? 2131624103 : 2131624102));
    }
}
