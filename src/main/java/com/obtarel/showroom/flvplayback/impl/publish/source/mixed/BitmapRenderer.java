/*
 * Draws a still Bitmap into the mixed video frame. setBitmap swaps the image and has the GL
 * context release the current texture. drawOnCurrentGLContext then uploads the bitmap into a
 * texture on the next draw and draws it with a matrix built from the view and image sizes. The
 * bitmap field is guarded by this object's lock, while the texture and textureRenderer are created
 * and released inside GL-context callbacks or renderers passed to postAndWait.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source.mixed;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglLooper;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglSurface;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglTexture;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglTextureRenderer;
import com.obtarel.showroom.flvplayback.impl.util.CameraUtil;

public class BitmapRenderer extends RendererAdapter {
    private EglTexture texture;
    private EglTextureRenderer textureRenderer;
    private Bitmap bitmap;
    private int imgW, imgH;
    private final float[] transformMatrix = new float[16];

    public void setBitmap(Bitmap bitmap) {
        synchronized (this) {
            // Identity check: passing the same instance again does nothing, so there is no
            // notification and no texture release.
            if (this.bitmap == bitmap) { return; }
            this.bitmap = bitmap;
        }
        final MixVideoSource source = getSource();
        if (source != null) { source.notifyContentChanged(); }
        // Releasing the texture through postAndWait keeps the GL call on the looper's context; the
        // next draw finds texture null and reloads it from the new bitmap.
        this.postAndWait(new EglLooper.Renderer() {
            @Override public void render(EglSurface surface) { releaseTexture(); }
        });
    }

    @Override public void initOnCurrentGLContext(MixVideoSource source) {
        textureRenderer = new EglTextureRenderer(EglTextureRenderer.SizeClass.DOUBLE);
    }

    @Override
    public void drawOnCurrentGLContext(MixVideoSource source, int viewWidth, int viewHeight, long timestamp) {
        // Before initOnCurrentGLContext, or after releaseGLResources, drawing does nothing.
        if (textureRenderer == null) { return; }
        if (this.texture == null) {
            synchronized (this) {
                // With no bitmap set, the texture stays null, so the upload is tried again on each
                // draw.
                if (this.bitmap == null) { return; }
                this.texture = new EglTexture(GLES20.GL_TEXTURE_2D);
                this.texture.loadBitmap(this.bitmap);
                // The sizes are read under the same lock as the upload, so they always describe
                // the pixels that were loaded.
                this.imgW = bitmap.getWidth();
                this.imgH = bitmap.getHeight();
            }
        }
        CameraUtil.aspectFillToAspectFit(transformMatrix, viewWidth, viewHeight, imgW, imgH);
        this.textureRenderer.drawOnCurrent(transformMatrix, this.texture);
    }

    @Override
    public void onFree(MixVideoSource source) {
        // GL objects are released through postAndWait before super.onFree runs.
        super.postAndWait(new EglLooper.Renderer() {
            @Override public void render(EglSurface surface) { releaseGLResources(); }
        });
        super.onFree(source);
    }

    /*package local*/ final void releaseTexture() {
        if (this.texture != null) {
            this.texture.release();
            this.texture = null;
        }
    }

    /*package local*/ final void releaseGLResources() {
        releaseTexture();
        if (this.textureRenderer != null) {
            this.textureRenderer.release();
            this.textureRenderer = null;
        }
    }
}
