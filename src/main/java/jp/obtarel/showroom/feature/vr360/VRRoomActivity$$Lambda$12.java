/*
 * Provides a single reusable Func1 that passes each Boolean to the static VRRoomActivity.negate
 * and returns the result.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Func1;

final /* synthetic */ class VRRoomActivity$$Lambda$12 implements Func1 {
    /**
     * The instance is created once when the class loads, and lambdaFactory$ returns this same
     * object on each call.
     */
    private static final VRRoomActivity$$Lambda$12 instance = new VRRoomActivity$$Lambda$12();

    private VRRoomActivity$$Lambda$12() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return VRRoomActivity.negate((Boolean) obj);
    }
}
