/*
 * Mirrors each Boolean from a stream onto the selected state of the RoomFooterButton captured at
 * construction.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.room.RoomFooterButton;

import rx.functions.Action1;

final /* synthetic */ class VRRoomActivity$$Lambda$10 implements Action1 {
    private final RoomFooterButton button;

    private VRRoomActivity$$Lambda$10(RoomFooterButton button) {
        this.button = button;
    }

    private static Action1 get$Lambda(RoomFooterButton roomFooterButton) {
        return new VRRoomActivity$$Lambda$10(roomFooterButton);
    }

    public static Action1 lambdaFactory$(RoomFooterButton button) {
        return new VRRoomActivity$$Lambda$10(button);
    }

    public void call(Object obj) {
        // Unboxing makes a null item throw NullPointerException. For example, emitting true and
        // then false calls setSelected(true) and then setSelected(false).
        this.button.setSelected(((Boolean) obj).booleanValue());
    }
}
