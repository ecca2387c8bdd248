/*
 * Adapts a VRRoomActivity to an untyped Rx Action1 that hands each emitted value to
 * onPolarChanged.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.Polar;

import rx.functions.Action1;

final /* synthetic */ class OnPolarChangedAction implements Action1 {
    private final VRRoomActivity activity;

    private OnPolarChangedAction(VRRoomActivity vRRoomActivity) {
        this.activity = vRRoomActivity;
    }

    private static Action1 get$Lambda(VRRoomActivity vRRoomActivity) {
        return new OnPolarChangedAction(vRRoomActivity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity vRRoomActivity) {
        return new OnPolarChangedAction(vRRoomActivity);
    }

    @Override
    public void call(Object obj) {
        // The raw Action1 receives Object, so a value that is not a Polar throws
        // ClassCastException here, while null passes the cast unchanged.
        this.activity.onPolarChanged((Polar) obj);
    }
}
