package jp.obtarel.showroom.feature.vr360.util;

import android.opengl.GLES20;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglBuffer;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglProgram;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglUtil;
import com.obtarel.showroom.flvplayback.impl.publish.egl.ExternalOESTexture;

import java.nio.FloatBuffer;

/**
 * Draws the 360° video, an equirectangular frame, on the inside of a sphere of radius 10 around
 * the viewer. Built, drawn and released on the GL thread.
 */
public class VR360SphereRenderer extends EglProgram {
    static final float RADIUS = 10.0f;
    /**
     * Height of the lid that covers the bottom of the sphere, 140° from the top.
     */
    public static final float LID_Y = (float) (Math.cos(Math.toRadians(140)) * RADIUS);

    private static final int STACKS = 36;
    private static final int SLICES = 72;

    private static final String VERTEX_SHADER
            = "uniform mat4 uTex; uniform mat4 uMVP; attribute vec4 aPosition;"
            + " attribute vec4 aTextureCoord; varying vec2 vTextureCoord;"
            + " void main() { gl_Position = uMVP * aPosition;"
            + " vTextureCoord = (uTex * aTextureCoord).xy; }";
    private static final String FRAGMENT_SHADER
            = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float; varying vec2 vTextureCoord;"
            + " uniform samplerExternalOES sTexture;"
            + " void main() { gl_FragColor = texture2D(sTexture, vTextureCoord); }";

    private EglBuffer<FloatBuffer> vbo;
    private EglBuffer<FloatBuffer> uvm;
    private final float[] texM = new float[16];
    private final int aPositionHandle = getAttributeLocation("aPosition");
    private final int aTextureHandle = getAttributeLocation("aTextureCoord");
    private final int uTexHandle = getUniformLocation("uTex");
    private final int uMVPHandle = getUniformLocation("uMVP");
    private final int sTextureHandle = getUniformLocation("sTexture");

    public VR360SphereRenderer() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        // Two triangles per cell of the latitude/longitude grid.
        float[] positions = new float[STACKS * SLICES * 6 * 3];
        float[] coords = new float[STACKS * SLICES * 6 * 2];
        int p = 0, c = 0;
        int[][] corners = {{0, 0}, {1, 0}, {0, 1}, {0, 1}, {1, 0}, {1, 1}};
        for (int i = 0; i < STACKS; i++) {
            for (int j = 0; j < SLICES; j++) {
                for (int[] corner : corners) {
                    double v = (double) (i + corner[0]) / STACKS;
                    double u = (double) (j + corner[1]) / SLICES;
                    double phi = Math.PI * v;
                    // The frame's centre column (u = 0.5) lies straight ahead, at -z, and u grows
                    // to the right, so the inside of the sphere is not mirrored.
                    double theta = 2 * Math.PI * (u - 0.5);
                    positions[p++] = (float) (RADIUS * Math.sin(phi) * Math.sin(theta));
                    positions[p++] = (float) (RADIUS * Math.cos(phi));
                    positions[p++] = (float) (-RADIUS * Math.sin(phi) * Math.cos(theta));
                    // The frame's top row, at t = 1, goes to the top of the sphere.
                    coords[c++] = (float) u;
                    coords[c++] = (float) (1 - v);
                }
            }
        }
        vbo = EglBuffer.makeVBO(positions);
        uvm = EglBuffer.makeUVM(coords);
    }

    /**
     * vp is perspective × model-view.
     */
    public void drawOnCurrent(float[] vp, ExternalOESTexture texture) {
        texture.getBoundingBox(texM);
        beginToDraw();
        bindUniformMatrix44(uTexHandle, texM);
        bindUniformMatrix44(uMVPHandle, vp);
        texture.bind(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(sTextureHandle, 0);
        EglUtil.bindVBO(vbo, aPositionHandle);
        EglUtil.bindUVM(uvm, aTextureHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, STACKS * SLICES * 6);
        EglUtil.checkGlError("glDrawArrays");
        texture.unbind();
        endDrawing();
    }

    @Override
    public void release() {
        super.release();
        if (vbo != null) {
            vbo.release();
            uvm.release();
            vbo = null;
            uvm = null;
        }
    }
}
