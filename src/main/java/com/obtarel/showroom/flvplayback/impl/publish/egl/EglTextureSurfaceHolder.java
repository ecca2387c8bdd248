package com.obtarel.showroom.flvplayback.impl.publish.egl;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * A SurfaceHolder over a SurfaceTexture, so that players and views that draw into a SurfaceHolder
 * feed a GL texture instead. The surface is valid from construction until release.
 */
public class EglTextureSurfaceHolder implements SurfaceHolder {
    private final ArrayList<Callback> callbacks = new ArrayList<>();
    private final Rect frame = new Rect();
    private Surface surface;

    public EglTextureSurfaceHolder(SurfaceTexture surfaceTexture) {
        surface = new Surface(surfaceTexture);
    }

    /**
     * Tells the callbacks still registered that the surface is gone, then frees it. A second call
     * does nothing.
     */
    public void release() {
        if (surface == null) return;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.surfaceDestroyed(this);
        }
        surface.release();
        surface = null;
    }

    @Override
    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
        frame.set(0, 0, width, height);
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Canvas lockCanvas() {
        return lockCanvas(null);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return surface != null ? surface.lockCanvas(dirty) : null;
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        if (surface != null) surface.unlockCanvasAndPost(canvas);
    }

    @Override
    public Rect getSurfaceFrame() {
        return frame;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }
}
