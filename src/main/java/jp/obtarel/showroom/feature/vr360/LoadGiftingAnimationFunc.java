/*
 * Turns VRRoomActivity.loadGiftingAnimation into an RxJava Func1 that maps each VR360Gifting to
 * the value that method returns for the captured activity.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;

import rx.functions.Func1;

final /* synthetic */ class LoadGiftingAnimationFunc implements Func1 {
    private final VRRoomActivity activity;

    private LoadGiftingAnimationFunc(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Func1 get$Lambda(VRRoomActivity activity) {
        return new LoadGiftingAnimationFunc(activity);
    }

    public static Func1 lambdaFactory$(VRRoomActivity activity) {
        return new LoadGiftingAnimationFunc(activity);
    }

    public Object call(Object obj) {
        // An item that is not a VR360Gifting throws ClassCastException at the cast, before the
        // activity is called.
        return this.activity.loadGiftingAnimation((VR360Gifting) obj);
    }
}
