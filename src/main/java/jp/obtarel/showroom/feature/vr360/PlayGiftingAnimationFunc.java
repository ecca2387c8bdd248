/*
 * Combines a VR360Gifting and a GiftingAnimation into one result by calling
 * VRRoomActivity.playGiftingAnimation, using the two-argument Func2 shape that RxJava's combining
 * operators take.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;
import jp.obtarel.showroom.feature.vr360.view.animation.GiftingAnimation;

import rx.functions.Func2;

final /* synthetic */ class PlayGiftingAnimationFunc implements Func2 {
    private final VRRoomActivity activity;

    private PlayGiftingAnimationFunc(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Func2 get$Lambda(VRRoomActivity activity) {
        return new PlayGiftingAnimationFunc(activity);
    }

    public static Func2 lambdaFactory$(VRRoomActivity activity) {
        return new PlayGiftingAnimationFunc(activity);
    }

    public Object call(Object obj, Object obj2) {
        // Argument order matters: the first value must be the gifting and the second the
        // animation, or a cast throws ClassCastException.
        return this.activity.playGiftingAnimation((VR360Gifting) obj, (GiftingAnimation) obj2);
    }
}
