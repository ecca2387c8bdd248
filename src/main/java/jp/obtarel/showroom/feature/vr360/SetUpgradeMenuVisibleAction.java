/*
 * An Rx Action1 that feeds each emitted value to the activity's setUpgradeMenuVisible. Both
 * factories build a new instance bound to the given activity.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

/**
 * Holds the activity; each Boolean item goes to its handler, null included.
 */
final /* synthetic */ class SetUpgradeMenuVisibleAction implements Action1 {
    private final VRRoomActivity activity;

    private SetUpgradeMenuVisibleAction(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new SetUpgradeMenuVisibleAction(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new SetUpgradeMenuVisibleAction(activity);
    }

    public void call(Object obj) {
        // The value stays boxed, so nothing is unboxed here. A non-Boolean item throws
        // ClassCastException.
        this.activity.setUpgradeMenuVisible((Boolean) obj);
    }
}
