package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.net.value.LiveInfo;

import rx.functions.Action1;

/**
 * Forwards each LiveInfo to the activity; items of any other type throw ClassCastException.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$30 implements Action1 {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$30(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$30(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$30(activity);
    }

    public void call(Object obj) {
        this.activity.redispatchIfNotLive((LiveInfo) obj);
    }
}
