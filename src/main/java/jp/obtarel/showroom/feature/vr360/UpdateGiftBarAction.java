/*
 * Sends each ListDiff a stream emits to VRRoomActivity.updateGiftBar on the captured activity,
 * adapting that method to RxJava's Action1.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.util.ListDiff;

import rx.functions.Action1;

final /* synthetic */ class UpdateGiftBarAction implements Action1 {
    private final VRRoomActivity activity;

    private UpdateGiftBarAction(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new UpdateGiftBarAction(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new UpdateGiftBarAction(activity);
    }

    public void call(Object obj) {
        // The cast is to the raw ListDiff type, so nothing here checks the element type of the
        // diff.
        this.activity.updateGiftBar((ListDiff) obj);
    }
}
