/*
 * Shared, stateless Func1 that maps each network StreamingEndpoint value through the static
 * VRRoomActivity._lambda$newProjection$47.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.net.value.StreamingEndpoint;

import rx.functions.Func1;

final /* synthetic */ class VRRoomActivity$$Lambda$24 implements Func1 {
    private static final VRRoomActivity$$Lambda$24 instance = new VRRoomActivity$$Lambda$24();

    private VRRoomActivity$$Lambda$24() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        // The input is the net.value StreamingEndpoint, which is a different type from the
        // player's StreamEndpoint.
        return VRRoomActivity._lambda$newProjection$47((StreamingEndpoint) obj);
    }
}
