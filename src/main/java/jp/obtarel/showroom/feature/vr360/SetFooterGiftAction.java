/*
 * Routes each Integer from an RxJava stream to VRRoomActivity.setFooterGift on the captured
 * activity.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

final /* synthetic */ class SetFooterGiftAction implements Action1 {
    private final VRRoomActivity activity;

    private SetFooterGiftAction(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new SetFooterGiftAction(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new SetFooterGiftAction(activity);
    }

    public void call(Object obj) {
        // The Integer stays boxed, so a null item reaches setFooterGift as null.
        this.activity.setFooterGift((Integer) obj);
    }
}
