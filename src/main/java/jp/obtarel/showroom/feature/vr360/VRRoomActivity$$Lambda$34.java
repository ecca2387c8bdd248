/*
 * Binds a VRRoomActivity to one VR360Gifting, so that each Ref emitted later is passed with that
 * same gifting to _lambda$loadGiftingAnimation$54.
 */
package jp.obtarel.showroom.feature.vr360;

import com.obtarel.showroom.flvplayback.impl.util.Ref;

import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;

import rx.functions.Func1;

final /* synthetic */ class VRRoomActivity$$Lambda$34 implements Func1 {
    private final VRRoomActivity activity;
    /**
     * Set at construction, so every Ref this object receives is paired with this one gifting.
     */
    private final VR360Gifting gifting;

    private VRRoomActivity$$Lambda$34(VRRoomActivity activity, VR360Gifting gifting) {
        this.activity = activity;
        this.gifting = gifting;
    }

    private static Func1 get$Lambda(VRRoomActivity activity, VR360Gifting gifting) {
        return new VRRoomActivity$$Lambda$34(activity, gifting);
    }

    public static Func1 lambdaFactory$(VRRoomActivity activity, VR360Gifting gifting) {
        return new VRRoomActivity$$Lambda$34(activity, gifting);
    }

    public Object call(Object obj) {
        // The gifting comes first and the incoming Ref second. An item that is not a Ref throws
        // ClassCastException at the cast.
        return this.activity._lambda$loadGiftingAnimation$54(this.gifting, (Ref) obj);
    }
}
