/*
 * Fills the colour buffer with one fixed ARGB colour, scaling each channel from 0–255 to 0.0–1.0
 * for glClearColor; for example, 0x80FF0000 gives red 1.0 and alpha about 0.502.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source.mixed;

import android.graphics.Color;
import android.opengl.GLES20;

public class ClearRenderer implements Renderer {
    private int argb;
    public ClearRenderer(int argb) { this.argb = argb; }
    @Override public void initOnCurrentGLContext(MixVideoSource source) { }

    @Override
    public void drawOnCurrentGLContext(MixVideoSource source, int viewWidth, int viewHeight, long timestamp) {
        GLES20.glClearColor(
                (float)Color.red(argb) / 255.0f,
                (float)Color.green(argb) / 255.0f,
                (float)Color.blue(argb) / 255.0f,
                (float)Color.alpha(argb) / 255.0f
        );
        // Only the colour buffer is cleared; depth and stencil are left as they are.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
