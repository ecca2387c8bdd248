/*
 * Adapts VRRoomActivity.setViewerCountText to RxJava's Action1, so each emitted Integer is passed
 * to the captured activity.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

final /* synthetic */ class SetViewerCountTextAction implements Action1 {
    private final VRRoomActivity activity;

    private SetViewerCountTextAction(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new SetViewerCountTextAction(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new SetViewerCountTextAction(activity);
    }

    public void call(Object obj) {
        // The value stays boxed and is not unboxed here, so a null Integer reaches the activity as
        // null.
        this.activity.setViewerCountText((Integer) obj);
    }
}
