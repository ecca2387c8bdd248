package jp.obtarel.showroom.feature.vr360;

import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.higherLevel.LiveStreamPlayer;

import rx.functions.Action1;

/**
 * Bound to the player given at creation.
 */
final /* synthetic */ class VRRoomActivity$$Lambda$26 implements Action1 {
    private final LiveStreamPlayer player;

    private VRRoomActivity$$Lambda$26(LiveStreamPlayer liveStreamPlayer) {
        this.player = liveStreamPlayer;
    }

    private static Action1 get$Lambda(LiveStreamPlayer liveStreamPlayer) {
        return new VRRoomActivity$$Lambda$26(liveStreamPlayer);
    }

    public static Action1 lambdaFactory$(LiveStreamPlayer player) {
        return new VRRoomActivity$$Lambda$26(player);
    }

    /**
     * Each emitted SurfaceHolder becomes that player's display, replacing the previous one.
     */
    public void call(Object obj) {
        this.player.setDisplay((SurfaceHolder) obj);
    }
}
