package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.Polar;

import rx.functions.Action1;

/**
 * Passes every emitted Polar to the activity's projection handler. A non-Polar argument fails the
 * cast.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$8 implements Action1 {
    private final VRRoomActivity activity;

    private VRRoomActivity$$Lambda$8(VRRoomActivity vRRoomActivity) {
        this.activity = vRRoomActivity;
    }

    private static Action1 get$Lambda(VRRoomActivity vRRoomActivity) {
        return new VRRoomActivity$$Lambda$8(vRRoomActivity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity vRRoomActivity) {
        return new VRRoomActivity$$Lambda$8(vRRoomActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onPolarChanged((Polar) obj);
    }
}
