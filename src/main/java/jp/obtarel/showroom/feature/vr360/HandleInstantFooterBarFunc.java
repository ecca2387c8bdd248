/*
 * Maps each Boolean in an RxJava stream to what VRRoomActivity.handleInstantFooterBar returns for
 * it, so that activity method serves as a Func1 step.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Func1;

final /* synthetic */ class HandleInstantFooterBarFunc implements Func1 {
    private final VRRoomActivity activity;

    private HandleInstantFooterBarFunc(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Func1 get$Lambda(VRRoomActivity activity) {
        return new HandleInstantFooterBarFunc(activity);
    }

    public static Func1 lambdaFactory$(VRRoomActivity activity) {
        return new HandleInstantFooterBarFunc(activity);
    }

    public Object call(Object obj) {
        // The result is returned as Object, so the next element type downstream is whatever
        // handleInstantFooterBar produces.
        return this.activity.handleInstantFooterBar((Boolean) obj);
    }
}
