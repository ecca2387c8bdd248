/*
 * Compiles a shader pair that samples an external OES texture and draws it over a four-vertex
 * triangle strip. Each draw binds the two matrices and both vertex buffers between beginToDraw and
 * endDrawing. release frees the base program first and then the two buffers.
 */
package com.obtarel.showroom.flvplayback.impl.publish.egl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

class Program extends EglProgram {
    private static final String VERTEX_SHADER
            = " uniform mat4 uTex;                              uniform mat4 uMVP;                              attribute vec4 aPosition;                       attribute vec4 aTextureCoord;                   varying vec2 vTextureCoord;                     void main() {                                       gl_Position = uMVP * aPosition;                 vTextureCoord = (uTex * aTextureCoord).xy;  }";
    /**
     * The extension directive must end with a newline, because GLSL preprocessor directives run to
     * the end of the line.
     */
    private static final String FRAGMENT_SHADER
            = " #extension GL_OES_EGL_image_external : require        \n precision mediump float;                                 varying vec2 vTextureCoord;                              uniform samplerExternalOES sTexture;                     void main() {                                                gl_FragColor = texture2D(sTexture, vTextureCoord);   }";
    /**
     * The corners are in strip order, so the strip forms two triangles that cover clip space from
     * -1 to 1.
     */
    private final float[] VBO = {
            -1.0f, -1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f,
            1.0f, 1.0f, 0.0f
    };
    private final float[] UVM = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
    private EglBuffer<FloatBuffer> vbo = EglBuffer.makeVBO(VBO);
    private EglBuffer<FloatBuffer> uvm = EglBuffer.makeUVM(UVM);
    /**
     * Field initializers run after super(...) returns, so these lookups happen only once the base
     * constructor has finished.
     */
    private int aPositionHandle = getAttributeLocation("aPosition");
    private int aTextureHandle = getAttributeLocation("aTextureCoord");
    private int uTexHandle = getUniformLocation("uTex");
    private int uMVPHandle = getUniformLocation("uMVP");

    public Program() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void draw(float[] uTex, float[] uMVP) {
        beginToDraw();
        bindUniformMatrix44(uTexHandle, uTex);
        bindUniformMatrix44(uMVPHandle, uMVP);
        EglUtil.bindUVM(uvm, aTextureHandle);
        EglUtil.bindVBO(vbo, aPositionHandle);
        // The vertex count is the number of floats divided by the three per position, so the
        // twelve floats in VBO give 4.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vbo.getBuffer().capacity() / 3);
        EglUtil.checkGlError("glDrawArrays");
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
