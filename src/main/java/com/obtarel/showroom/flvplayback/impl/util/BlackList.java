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
}
