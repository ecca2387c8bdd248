package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;
import jp.obtarel.showroom.feature.vr360.util.VRAnimator$Callback;
import jp.obtarel.showroom.net.value.Gift;

/**
 * Animation-end callback that keeps the activity, gift and gifting captured at creation and hands
 * them to the activity when the animation finishes.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$63 implements VRAnimator$Callback {
    private final VRRoomActivity arg$1;
    private final Gift arg$2;
    private final VR360Gifting arg$3;

    private VRRoomActivity$$Lambda$63(VRRoomActivity vRRoomActivity, Gift gift, VR360Gifting vR360Gifting) {
        this.arg$1 = vRRoomActivity;
        this.arg$2 = gift;
        this.arg$3 = vR360Gifting;
    }

    private static VRAnimator$Callback get$Lambda(VRRoomActivity vRRoomActivity, Gift gift, VR360Gifting vR360Gifting) {
        return new VRRoomActivity$$Lambda$63(vRRoomActivity, gift, vR360Gifting);
    }

    public static VRAnimator$Callback lambdaFactory$(VRRoomActivity vRRoomActivity, Gift gift, VR360Gifting vR360Gifting) {
        return new VRRoomActivity$$Lambda$63(vRRoomActivity, gift, vR360Gifting);
    }

    @Override
    public void onAnimationEnd() {
        // Runs only once the animation reports its end, not when it starts.
        this.arg$1._lambda$null$43(this.arg$2, this.arg$3);
    }
}
