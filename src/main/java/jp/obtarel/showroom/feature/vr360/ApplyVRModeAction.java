/*
 * Wraps VRRoomActivity.applyVRMode as an RxJava Action1, so a stream of Boolean values can drive
 * the activity held in the field.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

final /* synthetic */ class ApplyVRModeAction implements Action1 {
    private final VRRoomActivity activity;

    private ApplyVRModeAction(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new ApplyVRModeAction(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new ApplyVRModeAction(activity);
    }

    public void call(Object obj) {
        // The Boolean stays boxed, so a null item reaches applyVRMode unchanged.
        this.activity.applyVRMode((Boolean) obj);
    }
}
