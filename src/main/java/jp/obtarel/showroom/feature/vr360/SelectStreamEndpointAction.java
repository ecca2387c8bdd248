/*
 * An Rx Action1 bound at construction to a single activity. Each factory call makes a fresh
 * instance, and each emitted list goes to selectStreamEndpoint.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.net.value.StreamingUrlList;

import rx.functions.Action1;

/**
 * Passes each StreamingUrlList to the activity's handler; other item types throw
 * ClassCastException.
 */
final /* synthetic */ class SelectStreamEndpointAction implements Action1 {
    private final VRRoomActivity activity;

    private SelectStreamEndpointAction(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new SelectStreamEndpointAction(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new SelectStreamEndpointAction(activity);
    }

    public void call(Object obj) {
        // Action1 is raw here, so the compiler does not check this cast. A null item passes
        // through to the handler.
        this.activity.selectStreamEndpoint((StreamingUrlList) obj);
    }
}
