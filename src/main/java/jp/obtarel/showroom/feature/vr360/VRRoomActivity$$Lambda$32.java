/*
 * Stateless Func1 that maps each RoomMapping to the result of the static
 * VRRoomActivity._lambda$newProjection$52.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.net.value.RoomMapping;

import rx.functions.Func1;

final /* synthetic */ class VRRoomActivity$$Lambda$32 implements Func1 {
    private static final VRRoomActivity$$Lambda$32 instance = new VRRoomActivity$$Lambda$32();

    private VRRoomActivity$$Lambda$32() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        // No state is captured, so one shared instance is reused for every mapping.
        return VRRoomActivity._lambda$newProjection$52((RoomMapping) obj);
    }
}
