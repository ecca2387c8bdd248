/*
 * Binds a RoomFooterButton's selected state to a stream of booleans, passing each emitted value to
 * setSelected.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.room.RoomFooterButton;

import rx.functions.Action1;

final /* synthetic */ class VRRoomActivity$$Lambda$9 implements Action1 {
    private final RoomFooterButton button;

    private VRRoomActivity$$Lambda$9(RoomFooterButton roomFooterButton) {
        this.button = roomFooterButton;
    }

    private static Action1 get$Lambda(RoomFooterButton roomFooterButton) {
        return new VRRoomActivity$$Lambda$9(roomFooterButton);
    }

    public static Action1 lambdaFactory$(RoomFooterButton roomFooterButton) {
        return new VRRoomActivity$$Lambda$9(roomFooterButton);
    }

    @Override
    public void call(Object obj) {
        // true marks the button selected and false clears it. A null emission fails the unboxing
        // with NullPointerException.
        this.button.setSelected(((Boolean) obj).booleanValue());
    }
}
