/*
 * Provides one shared, stateless Func1 that maps each Boolean through the static
 * VRRoomActivity.negate.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Func1;

final /* synthetic */ class VRRoomActivity$$Lambda$1 implements Func1 {
    /**
     * No state is captured, so lambdaFactory$ returns this single instance on every call.
     */
    private static final VRRoomActivity$$Lambda$1 instance = new VRRoomActivity$$Lambda$1();

    private VRRoomActivity$$Lambda$1() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return VRRoomActivity.negate((Boolean) obj);
    }
}
