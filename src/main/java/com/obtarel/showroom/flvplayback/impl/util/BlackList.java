package com.obtarel.showroom.flvplayback.impl.util;

/**
 * Device quirks the players work around.
 */
public class BlackList {
    /**
     * True on devices whose MediaPlayer hangs when its surface is set to null; none is known to
     * this build, so a null surface is always passed on.
     */
    public static boolean mediaPlayerHangsUpWithNullSurface() {
        return false;
    }

    /**
     * True on devices whose running video decoder must be kept when the stream brings a new
     * configuration; none is known to this build, so the decoder is always built anew.
     */
    public static boolean mediaCodecKeepsDecoderOnNewConfig() {
        return false;
    }
}
