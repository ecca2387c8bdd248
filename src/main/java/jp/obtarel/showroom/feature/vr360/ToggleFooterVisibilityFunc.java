/*
 * Maps each Boolean to the result of VRRoomActivity.toggleFooterVisibility, so that activity
 * method acts as an RxJava Func1 step.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Func1;

final /* synthetic */ class ToggleFooterVisibilityFunc implements Func1 {
    private final VRRoomActivity activity;

    private ToggleFooterVisibilityFunc(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Func1 get$Lambda(VRRoomActivity activity) {
        return new ToggleFooterVisibilityFunc(activity);
    }

    public static Func1 lambdaFactory$(VRRoomActivity activity) {
        return new ToggleFooterVisibilityFunc(activity);
    }

    public Object call(Object obj) {
        // The returned Object becomes the value passed downstream, and its type is whatever
        // toggleFooterVisibility returns.
        return this.activity.toggleFooterVisibility((Boolean) obj);
    }
}
