/*
 * Binds one activity to an Rx Action1, so each LiveInfo from a subscribed stream reaches
 * redispatchIfNotLive. Both factories return a new instance on every call.
 */
package jp.obtarel.showroom.feature.vr360;

import jp.obtarel.showroom.net.value.LiveInfo;

import rx.functions.Action1;

/**
 * Forwards each LiveInfo to the activity; items of any other type throw ClassCastException.
 */
final /* synthetic */ class RedispatchIfNotLiveAction implements Action1 {
    private final VRRoomActivity activity;

    private RedispatchIfNotLiveAction(VRRoomActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(VRRoomActivity activity) {
        return new RedispatchIfNotLiveAction(activity);
    }

    public static Action1 lambdaFactory$(VRRoomActivity activity) {
        return new RedispatchIfNotLiveAction(activity);
    }

    public void call(Object obj) {
        // A null item passes the cast and reaches the handler as null.
        this.activity.redispatchIfNotLive((LiveInfo) obj);
    }
}
