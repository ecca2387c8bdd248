package com.obtarel.showroom.flvplayback.higherLevel;

/**
 * An error that android.media.MediaPlayer reported through onError, with its two codes.
 */
public class MediaPlayerException extends Exception {
    public MediaPlayerException(int what, int extra) {
        super("MediaPlayer error: what=" + what + ", extra=" + extra);
    }
}
