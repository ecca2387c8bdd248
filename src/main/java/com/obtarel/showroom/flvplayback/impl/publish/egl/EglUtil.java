package com.obtarel.showroom.flvplayback.impl.publish.egl;

import android.opengl.GLES20;

/**
 * Angle conversions and the GL error check shared by the GL renderers.
 */
public class EglUtil {
    public static double toRadian(double degree) {
        return Math.toRadians(degree);
    }

    public static double toDegrees(double radian) {
        return Math.toDegrees(radian);
    }

    /**
     * Throws when GL reports an error for the given operation.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
