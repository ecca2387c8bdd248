package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

/**
 * Holds the activity; each Integer item is passed on boxed, so null is forwarded.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$31 implements Action1 {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$31(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$31(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$31(activity);
    }

    public void call(Object obj) {
        this.activity.setViewerCountText((Integer) obj);
    }
}
