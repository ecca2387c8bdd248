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

    /**
     * Feeds the attribute from a buffer of three floats per vertex.
     */
    public static void bindVBO(EglBuffer<?> vbo, int attribute) {
        bindArray(vbo, attribute, 3);
    }

    /**
     * Feeds the attribute from a buffer of two texture coordinates per vertex.
     */
    public static void bindUVM(EglBuffer<?> uvm, int attribute) {
        bindArray(uvm, attribute, 2);
    }

    private static void bindArray(EglBuffer<?> buffer, int attribute, int size) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer.id);
        GLES20.glVertexAttribPointer(attribute, size, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(attribute);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        checkGlError("glVertexAttribPointer");
    }
}
