/*
 * Delivers each LiveCurrentUser a stream emits to VRRoomActivity.setFooterUser, adapting that
 * activity method to RxJava's Action1 interface.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.net.value.LiveCurrentUser;

import rx.functions.Action1;

final /* synthetic */ class SetFooterUserAction implements Action1 {
    private final VRRoomActivity activity;

    private SetFooterUserAction(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new SetFooterUserAction(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new SetFooterUserAction(activity);
    }

    public void call(Object obj) {
        // Any other element type throws ClassCastException at the cast, and setFooterUser is not
        // called.
        this.activity.setFooterUser((LiveCurrentUser) obj);
    }
}
