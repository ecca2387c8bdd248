/*
 * Exposes the static VRRoomActivity._lambda$newProjection$40 as a shared, stateless Func1 over
 * Boolean values.
 */
package jp.obtarel.showroom.feature.vr360;

import rx.functions.Func1;

final /* synthetic */ class VRRoomActivity$$Lambda$14 implements Func1 {
    private static final VRRoomActivity$$Lambda$14 instance = new VRRoomActivity$$Lambda$14();

    private VRRoomActivity$$Lambda$14() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        // The target method is static, so no activity instance is held or needed.
        return VRRoomActivity._lambda$newProjection$40((Boolean) obj);
    }
}
