package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

/**
 * Holds the activity; items must be Boolean or the cast throws ClassCastException.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$15 implements Action1 {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$15(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$15(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$15(activity);
    }

    /**
     * A null item is passed through.
     */
    public void call(Object obj) {
        this.activity.applyVRMode((Boolean) obj);
    }
}
