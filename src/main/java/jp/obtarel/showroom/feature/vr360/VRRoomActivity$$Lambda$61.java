/*
 * Provides one shared, untyped Rx Func1 that passes each VR360Comment to
 * VRRoomActivity._lambda$null$65 and returns that method's result.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.feature.vr360.model.VR360Comment;

import rx.functions.Func1;

final /* synthetic */ class VRRoomActivity$$Lambda$61 implements Func1 {
    private static final VRRoomActivity$$Lambda$61 instance;

    static {
        // The function holds no state, so one instance is built when the class loads and every
        // lambdaFactory$ call returns it.
        instance = new VRRoomActivity$$Lambda$61();
    }

    private VRRoomActivity$$Lambda$61() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return VRRoomActivity._lambda$null$65((VR360Comment) obj);
    }
}
