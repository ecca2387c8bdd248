/*
 * Forwards each ListDiff a stream emits to VRRoomActivity.updateComments on the captured activity.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.util.ListDiff;

import rx.functions.Action1;

final /* synthetic */ class VRRoomActivity$$Lambda$20 implements Action1 {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$20(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$20(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$20(activity);
    }

    public void call(Object obj) {
        // Follows the same pattern as the gift bar adapter, but the diff goes to updateComments.
        // An item that is not a ListDiff throws ClassCastException.
        this.activity.updateComments((ListDiff) obj);
    }
}
