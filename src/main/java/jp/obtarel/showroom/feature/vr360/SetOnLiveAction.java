/*
 * Passes each Boolean from an RxJava stream to VRRoomActivity.setOnLive as a primitive flag.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

final /* synthetic */ class SetOnLiveAction implements Action1 {
    private final VRRoomActivity activity;

    private SetOnLiveAction(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new SetOnLiveAction(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new SetOnLiveAction(activity);
    }

    public void call(Object obj) {
        // booleanValue unboxes the item, so a null item throws NullPointerException and does not
        // reach setOnLive.
        this.activity.setOnLive(((Boolean) obj).booleanValue());
    }
}
