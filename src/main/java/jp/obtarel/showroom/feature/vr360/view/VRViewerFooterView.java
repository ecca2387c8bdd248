package jp.obtarel.showroom.feature.vr360.view;

import android.content.Context;
import android.util.AttributeSet;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomFooterButton;
import jp.obtarel.showroom.feature.room.ViewerFooterViewBase;
import jp.obtarel.showroom.net.value.Gift;
import jp.obtarel.showroom.net.value.LiveCurrentUser;
import jp.obtarel.showroom.net.value.LiveInfo;
import jp.obtarel.showroom.net.value.RoomProfile;

public class VRViewerFooterView extends ViewerFooterViewBase {

    RoomFooterButton vrSwitchButton;

    RoomFooterButton vrRadarButton;

    RoomFooterButton commentButton;

    public VRViewerFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void afterViews() {
        // The VR layout holds only the footer panels and its own buttons, so of the base setup
        // only the slide distance applies.
        footerDistance = getResources().getDimensionPixelSize(R.dimen.room_footer_animation_distance);
    }


    public void vrSwitchButton() {
        // Each handler passes its own button and a fixed number to the listener;
        // buttonPressedListener must already be set.
        buttonPressedListener.onButtonPressed(vrSwitchButton, 7);
    }

    public void vrRadarButton() {
        buttonPressedListener.onButtonPressed(vrRadarButton, 6);
    }

    public void commentButton() {
        buttonPressedListener.onButtonPressed(commentButton, 3);
    }

    public void doGifting() {
        // Uses giftButton from the base footer.
        gift_button.sendGift();
    }

    /**
     * A tap on the room shows or hides the footer.
     */
    public void toggleOpenClose() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /*
     * The VR room loads the older API's models; the footer shows the current ones, which read the
     * same JSON fields, so they are converted through the app's JSON mapper.
     */
    private static <T> T convert(Object value, Class<T> type) {
        return value == null ? null : App_.getInstance().getMapper().convertValue(value, type);
    }

    public void setRoomProfile(RoomProfile profile) {
        setRoomProfile(convert(profile, jp.obtarel.showroom.data.source.remote.net.value.RoomProfile.class));
    }

    public void setCurrentUser(LiveCurrentUser user, int totalGift) {
        setCurrentUser(convert(user, jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser.class), totalGift);
    }

    public void setLiveInfo(LiveInfo live) {
        setLiveInfo(convert(live, jp.obtarel.showroom.data.source.remote.net.value.LiveInfo.class));
    }

    public void setCurrentGift(Gift gift) {
        setCurrentGift(convert(gift, jp.obtarel.showroom.data.source.remote.net.value.Gift.class));
    }
}
