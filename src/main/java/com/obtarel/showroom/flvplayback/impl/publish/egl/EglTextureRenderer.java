package com.obtarel.showroom.flvplayback.impl.publish.egl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws an EglTexture on the unit square from (0, 0) to (1, 1) in model space, faded by an
 * opacity, on the current GL context.
 */
public class EglTextureRenderer extends EglProgram {
    private static final String VERTEX_SHADER
            = "uniform mat4 uMVP; attribute vec4 aPosition; attribute vec4 aTextureCoord;"
            + " varying vec2 vTextureCoord;"
            + " void main() { gl_Position = uMVP * aPosition; vTextureCoord = aTextureCoord.xy; }";
    /**
     * Bitmaps come premultiplied, so the opacity scales all four channels.
     */
    private static final String FRAGMENT_SHADER
            = "precision mediump float; varying vec2 vTextureCoord; uniform sampler2D sTexture;"
            + " uniform float uAlpha;"
            + " void main() { gl_FragColor = texture2D(sTexture, vTextureCoord) * uAlpha; }";

    private EglBuffer<FloatBuffer> vbo = EglBuffer.makeVBO(new float[]{
            0.0f, 0.0f, 0.0f,
            1.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f,
            1.0f, 1.0f, 0.0f});
    /**
     * A bitmap's top row is uploaded first, at t = 0, so the top of the square takes t = 0.
     */
    private EglBuffer<FloatBuffer> uvm = EglBuffer.makeUVM(new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f});
    private final int aPositionHandle = getAttributeLocation("aPosition");
    private final int aTextureHandle = getAttributeLocation("aTextureCoord");
    private final int uMVPHandle = getUniformLocation("uMVP");
    private final int uAlphaHandle = getUniformLocation("uAlpha");
    private final int sTextureHandle = getUniformLocation("sTexture");

    public EglTextureRenderer() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * alpha runs from 0 (not seen) to 1 (opaque).
     */
    public void drawOnCurrent(float[] mvp, EglTexture texture, double alpha) {
        beginToDraw();
        bindUniformMatrix44(uMVPHandle, mvp);
        GLES20.glUniform1f(uAlphaHandle, (float) alpha);
        texture.bind(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(sTextureHandle, 0);
        EglUtil.bindVBO(vbo, aPositionHandle);
        EglUtil.bindUVM(uvm, aTextureHandle);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
        EglUtil.checkGlError("glDrawArrays");
        texture.unbind();
        endDrawing();
    }

    @Override
    public void release() {
        super.release();
        if (vbo != null) {
            vbo.release();
            vbo = null;
        }
        if (uvm != null) {
            uvm.release();
            uvm = null;
        }
    }
}
