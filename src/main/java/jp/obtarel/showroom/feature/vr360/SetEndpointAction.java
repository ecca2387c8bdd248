/*
 * Feeds each StreamEndpoint from an RxJava stream into LiveStreamPlayer.setEndpoint on the player
 * captured at construction.
 */
package jp.obtarel.showroom.feature.vr360;

import com.obtarel.showroom.flvplayback.higherLevel.LiveStreamPlayer;
import com.obtarel.showroom.flvplayback.higherLevel.StreamEndpoint;

import rx.functions.Action1;

final /* synthetic */ class SetEndpointAction implements Action1 {
    private final LiveStreamPlayer player;

    private SetEndpointAction(LiveStreamPlayer liveStreamPlayer) {
        this.player = liveStreamPlayer;
    }

    private static Action1 get$Lambda(LiveStreamPlayer liveStreamPlayer) {
        return new SetEndpointAction(liveStreamPlayer);
    }

    public static Action1 lambdaFactory$(LiveStreamPlayer player) {
        return new SetEndpointAction(player);
    }

    public void call(Object obj) {
        // Each emitted item produces one setEndpoint call. The item must be the flvplayback
        // StreamEndpoint type, not the network package's StreamingEndpoint, or the cast throws
        // ClassCastException.
        this.player.setEndpoint((StreamEndpoint) obj);
    }
}
