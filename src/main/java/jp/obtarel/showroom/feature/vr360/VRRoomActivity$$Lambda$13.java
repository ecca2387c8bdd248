/*
 * Stateless Func1 that returns VRRoomActivity.negate applied to each Boolean it receives.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Func1;

final /* synthetic */ class VRRoomActivity$$Lambda$13 implements Func1 {
    /**
     * Created once when the class loads and shared, because there is nothing to capture.
     */
    private static final VRRoomActivity$$Lambda$13 instance = new VRRoomActivity$$Lambda$13();

    private VRRoomActivity$$Lambda$13() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return VRRoomActivity.negate((Boolean) obj);
    }
}
