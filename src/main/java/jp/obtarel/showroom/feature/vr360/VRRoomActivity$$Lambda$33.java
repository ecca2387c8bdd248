package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

/**
 * Holds the activity; each Boolean item goes to its handler, null included.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$33 implements Action1 {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$33(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$33(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$33(activity);
    }

    public void call(Object obj) {
        this.activity.setUpgradeMenuVisible((Boolean) obj);
    }
}
