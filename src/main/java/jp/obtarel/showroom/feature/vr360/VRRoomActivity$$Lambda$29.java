package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

/**
 * Holds the activity.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$29 implements Action1 {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$29(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$29(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$29(activity);
    }

    /**
     * A null item throws NullPointerException on unboxing before setOnLive runs.
     */
    public void call(Object obj) {
        this.activity.setOnLive(((Boolean) obj).booleanValue());
    }
}
