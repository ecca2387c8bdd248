/*
 * Hands each SurfaceHolder a stream emits to LiveStreamPlayer.setDisplay, so the captured player
 * is given each surface as it arrives.
 */
package jp.obtarel.showroom.feature.vr360;

import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.higherLevel.LiveStreamPlayer;

import rx.functions.Action1;

final /* synthetic */ class SetDisplayAction implements Action1 {
    private final LiveStreamPlayer player;

    private SetDisplayAction(LiveStreamPlayer liveStreamPlayer) {
        this.player = liveStreamPlayer;
    }

    private static Action1 get$Lambda(LiveStreamPlayer liveStreamPlayer) {
        return new SetDisplayAction(liveStreamPlayer);
    }

    public static Action1 lambdaFactory$(LiveStreamPlayer player) {
        return new SetDisplayAction(player);
    }

    public void call(Object obj) {
        // Each emitted holder produces one setDisplay call on the same player instance; an item of
        // another type throws ClassCastException at the cast.
        this.player.setDisplay((SurfaceHolder) obj);
    }
}
