package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

/**
 * Holds the activity; items stay boxed Integers, so a null reaches the handler.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$28 implements Action1 {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$28(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$28(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$28(activity);
    }

    public void call(Object obj) {
        this.activity.setFooterGift((Integer) obj);
    }
}
