/*
 * Adapts VRRoomActivity.showFollowEffect to an untyped Rx Action1 that receives boolean follow
 * states.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Action1;

final /* synthetic */ class ShowFollowEffectAction implements Action1 {
    private final VRRoomActivity activity;

    private ShowFollowEffectAction(VRRoomActivity vRRoomActivity) {
        this.activity = vRRoomActivity;
    }

    private static Action1 get$Lambda(VRRoomActivity vRRoomActivity) {
        return new ShowFollowEffectAction(vRRoomActivity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity vRRoomActivity) {
        return new ShowFollowEffectAction(vRRoomActivity);
    }

    @Override
    public void call(Object obj) {
        // booleanValue unboxes the value, so a null emission throws NullPointerException and a
        // non-Boolean one throws ClassCastException.
        this.activity.showFollowEffect(((Boolean) obj).booleanValue());
    }
}
