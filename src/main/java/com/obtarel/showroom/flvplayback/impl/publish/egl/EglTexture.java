package com.obtarel.showroom.flvplayback.impl.publish.egl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL_TEXTURE_2D made on the current GL context, holding a copy of a bitmap.
 */
public class EglTexture {
    private int textureID;

    public EglTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureID = ids[0];
    }

    /**
     * The bitmap is copied to the GPU, so the caller keeps and may recycle it.
     */
    public void loadBitmap(Bitmap bitmap) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        EglUtil.checkGlError("texImage2D");
    }

    void bind(int unit) {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
    }

    void unbind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * A second call does nothing.
     */
    public void release() {
        if (textureID != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureID}, 0);
            textureID = 0;
        }
    }
}
