package jp.obtarel.showroom.feature.vr360.view;

import android.content.Context;
import android.util.AttributeSet;

import jp.obtarel.showroom.feature.room.RoomFooterButton;
import jp.obtarel.showroom.feature.room.ViewerFooterViewBase;

public class VRViewerFooterView extends ViewerFooterViewBase {

    RoomFooterButton vrSwitchButton;

    RoomFooterButton vrRadarButton;

    RoomFooterButton commentButton;

    public VRViewerFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void afterViews() {
        // Added before super.afterViews so the base setup already includes these buttons.
        landscapeFooterButtons.add(vrSwitchButton);
        landscapeFooterButtons.add(vrRadarButton);
        landscapeFooterButtons.add(commentButton);
        super.afterViews();
    }


    public void vrSwitchButton() {
        // Each handler passes its own button and a fixed number to the listener;
        // buttonPressedListener must already be set.
        buttonPressedListener.onRoomFooterButtonPressed(vrSwitchButton, 7);
    }

    public void vrRadarButton() {
        buttonPressedListener.onRoomFooterButtonPressed(vrRadarButton, 6);
    }

    public void commentButton() {
        buttonPressedListener.onRoomFooterButtonPressed(commentButton, 3);
    }

    public void doGifting() {
        // Uses giftButton from the base footer.
        giftButton.gifting();
    }
}
