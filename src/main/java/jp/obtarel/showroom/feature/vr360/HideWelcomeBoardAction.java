/*
 * Wraps a VRRoomActivity as an Rx Action0 whose call hides that activity's welcome board. Both
 * lambdaFactory$ and get$Lambda build a new wrapper around the given activity.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action0;

final /* synthetic */ class HideWelcomeBoardAction implements Action0 {
    private final VRRoomActivity activity;

    private HideWelcomeBoardAction(VRRoomActivity vRRoomActivity) {
        this.activity = vRRoomActivity;
    }

    private static Action0 get$Lambda(VRRoomActivity vRRoomActivity) {
        return new HideWelcomeBoardAction(vRRoomActivity);
    }

    public static Action0 lambdaFactory$(VRRoomActivity vRRoomActivity) {
        return new HideWelcomeBoardAction(vRRoomActivity);
    }

    @Override
    public void call() {
        this.activity.hideWelcomeBoard();
    }
}
