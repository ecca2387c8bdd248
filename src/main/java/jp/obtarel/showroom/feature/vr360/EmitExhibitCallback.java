/*
 * Holds an activity, a gift and a gifting record so that, when an animation ends, the activity's
 * emitExhibit runs with that same gift and gifting. Both lambdaFactory$ and get$Lambda just call
 * the private constructor, so each call yields a fresh instance.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;
import jp.obtarel.showroom.feature.vr360.util.VRAnimator$Callback;
import jp.obtarel.showroom.net.value.Gift;

final /* synthetic */ class EmitExhibitCallback implements VRAnimator$Callback {
    private final VRRoomActivity activity;
    private final Gift gift;
    private final VR360Gifting gifting;

    private EmitExhibitCallback(VRRoomActivity vRRoomActivity, Gift gift, VR360Gifting vR360Gifting) {
        this.activity = vRRoomActivity;
        this.gift = gift;
        this.gifting = vR360Gifting;
    }

    private static VRAnimator$Callback get$Lambda(VRRoomActivity vRRoomActivity, Gift gift, VR360Gifting vR360Gifting) {
        return new EmitExhibitCallback(vRRoomActivity, gift, vR360Gifting);
    }

    public static VRAnimator$Callback lambdaFactory$(VRRoomActivity vRRoomActivity, Gift gift, VR360Gifting vR360Gifting) {
        return new EmitExhibitCallback(vRRoomActivity, gift, vR360Gifting);
    }

    @Override
    public void onAnimationEnd() {
        // This runs only on the animator's end callback, so the exhibit is emitted once the
        // animation has finished.
        this.activity.emitExhibit(this.gift, this.gifting);
    }
}
