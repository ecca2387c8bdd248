/*
 * Draws an external OES texture as a full quad into the current GL target, clearing it first
 * unless disabled. A stored transform is set by copying, then combined with an optional per-call
 * transform and passed with the texture's bounding box to the shader program.
 */
package com.obtarel.showroom.flvplayback.impl.publish.egl;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class ExternalOESTextureRenderer {
    private boolean clearsBackground = true;
    /**
     * Filled from the texture on each draw and passed to the program as its texture-coordinate
     * matrix.
     */
    private float[] boundingBox = new float[16];
    private final float[] transform = new float[16];
    private final float[] combinedTransform = new float[16];
    private Program program = new Program();

    public ExternalOESTextureRenderer() {
        Matrix.setIdentityM(transform, 0);
        Matrix.setIdentityM(combinedTransform, 0);
    }

    public void setClearsBackground(boolean clearsBackground) {
        this.clearsBackground = clearsBackground;
    }

    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }
    }

    public void setTransform(float[] matrix) {
        if (matrix.length != 16) {
            throw new IllegalArgumentException();
        }
        System.arraycopy(matrix, 0, transform, 0, 16);
    }

    public void drawOnCurrent(ExternalOESTexture texture, float[] transform) {
        texture.getBoundingBox(boundingBox);
        texture.bind(GLES20.GL_TEXTURE0);
        if (clearsBackground) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        if (transform != null) {
            // The result is this.transform times the caller's matrix, so the caller's matrix acts
            // on vertices first.
            Matrix.multiplyMM(combinedTransform, 0, this.transform, 0, transform, 0);
            program.draw(boundingBox, combinedTransform);
        } else {
            program.draw(boundingBox, this.transform);
        }
        texture.unbind();
    }

}
