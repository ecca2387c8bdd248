package com.obtarel.showroom.flvplayback.impl.publish.egl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * A GL_TEXTURE_EXTERNAL_OES texture and the SurfaceTexture that producers (a player, a view)
 * draw into. updateImage and the GL calls run on the thread whose GL context is current.
 */
public class ExternalOESTexture {
    private int textureID;
    private SurfaceTexture surfaceTexture;

    public void prepareOnCurrent() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureID = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureID);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        EglUtil.checkGlError("glTexParameteri");
        surfaceTexture = new SurfaceTexture(textureID);
    }

    /**
     * Producers get buffers of width by height.
     */
    public void prepareOnCurrent(int width, int height) {
        prepareOnCurrent();
        surfaceTexture.setDefaultBufferSize(width, height);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * 0 once released, or before prepareOnCurrent.
     */
    public int getTextureID() {
        return textureID;
    }

    /**
     * Latches the producer's latest frame into the texture.
     */
    public void updateImage() {
        surfaceTexture.updateTexImage();
    }

    /**
     * The 4x4 texture-coordinate transform of the latest frame.
     */
    public void getBoundingBox(float[] matrix) {
        surfaceTexture.getTransformMatrix(matrix);
    }

    /**
     * unit is a texture unit such as GLES20.GL_TEXTURE0.
     */
    public void bind(int unit) {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureID);
    }

    public void unbind() {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    /**
     * A second call does nothing.
     */
    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureID != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureID}, 0);
            textureID = 0;
        }
    }
}
