package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.net.value.StreamingUrlList;

import rx.functions.Action1;

/**
 * Passes each StreamingUrlList to the activity's handler; other item types throw
 * ClassCastException.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$27 implements Action1 {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$27(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$27(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new VRRoomActivity$$Lambda$27(activity);
    }

    public void call(Object obj) {
        this.activity.selectStreamEndpoint((StreamingUrlList) obj);
    }
}
