package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action0;

/**
 * Runs a fixed activity action with no arguments; a new instance is made for each factory call.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$64 implements Action0 {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$64(VRRoomActivity vRRoomActivity) {
        this.activity = vRRoomActivity;
    }

    private static Action0 get$Lambda(VRRoomActivity vRRoomActivity) {
        return new VRRoomActivity$$Lambda$64(vRRoomActivity);
    }

    public static Action0 lambdaFactory$(VRRoomActivity vRRoomActivity) {
        return new VRRoomActivity$$Lambda$64(vRRoomActivity);
    }

    @Override
    public void call() {
        this.activity.hideWelcomeBoard();
    }
}
