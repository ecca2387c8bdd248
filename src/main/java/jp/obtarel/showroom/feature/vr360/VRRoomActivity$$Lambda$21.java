package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.util.ListDiff;

import rx.functions.Action1;

/**
 * Forwards each ListDiff to updateGiftBar in emission order.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$21 implements Action1 {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$21(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$21(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$21(activity);
    }

    /**
     * Items of any other type throw ClassCastException.
     */
    public void call(Object obj) {
        this.activity.updateGiftBar((ListDiff) obj);
    }
}
