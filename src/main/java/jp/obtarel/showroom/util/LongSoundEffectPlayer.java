package jp.obtarel.showroom.util;

import android.media.MediaPlayer;

import jp.obtarel.showroom.App_;

/**
 * Plays one long sound from a raw resource, which SoundPool cannot hold.
 */
public class LongSoundEffectPlayer {

    private MediaPlayer player;

    public LongSoundEffectPlayer(int resId) {
        player = MediaPlayer.create(App_.getInstance().getApplicationContext(), resId);
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Stops the sound and rewinds it, so the next start plays it from the beginning.
     */
    public void reset() {
        if (player != null) {
            player.pause();
            player.seekTo(0);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
