/*
 * Feeds a live camera preview into the mixed video frame through an external OES texture. Changing
 * the camera id or rotation, or binding to a source, reopens the camera, computes a preference
 * from the source's resolution setting, and starts the preview into the texture's SurfaceTexture
 * on the GL context. Each new camera frame posts a task that updates the texture and asks the
 * source to render with that frame's timestamp. drawOnCurrentGLContext draws the texture with a
 * fit matrix multiplied by either the encoder or the preview transform. A failure to open the
 * camera or start the preview releases the GL resources and the camera.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source.mixed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.Matrix;
import android.view.Surface;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglLooper;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglSurface;
import com.obtarel.showroom.flvplayback.impl.publish.egl.ExternalOESTexture;
import com.obtarel.showroom.flvplayback.impl.publish.egl.ExternalOESTextureRenderer;
import com.obtarel.showroom.flvplayback.impl.util.BlackList;
import com.obtarel.showroom.flvplayback.impl.util.CameraUtil;

import java.io.IOException;

public class CameraRenderer extends RendererAdapter implements SurfaceTexture.OnFrameAvailableListener {
    ExternalOESTextureRenderer renderer;
    ExternalOESTexture inputTexture;
    Camera camera;
    /**
     * A value of -1 means no camera is chosen, and prepareCameraIfReady does nothing while the id
     * is negative.
     */
    private int cameraId = -1;
    private CameraUtil.Preference pref;
    private int rotation = Surface.ROTATION_0;
    private final float[] transformMatrix = new float[16];
    private final float[] aspectMatrix = new float[16];

    public CameraRenderer() { }

    public int getCameraId() { return cameraId; }
    public void setCameraId(int cameraId) {
        // The camera is reopened only when the id changes.
        if (this.cameraId != cameraId) {
            this.cameraId = cameraId;
            prepareCameraIfReady();
        }
    }

    public void setRotation(int rot) {
        switch (rot) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                if (this.rotation != rot) {
                    this.rotation = rot;
                    prepareCameraIfReady();
                }
                break;
            // Any value other than the four Surface rotations is rejected, and no state changes.
            default: throw new IllegalArgumentException();
        }
    }

    /**
     * The throwable is not used. GL resources are released on the GL context first, then the
     * camera is released on the calling thread.
     */
    private void markAsClosed(final Throwable e) {
        super.postAndWait(new EglLooper.Renderer() {
            @Override public void render(EglSurface surface) { releaseGLResources(); }
        });
        releaseCamera();
    }

    private void prepareCameraIfReady() {
        final MixVideoSource source = getSource();
        // A bound source and a chosen camera are both needed, so calls made before onBind only
        // store the settings.
        if (source == null || cameraId < 0) { return; }
        // Any camera that is already open is stopped and released before the new one is opened.
        releaseCamera();
        try {
            this.camera = Camera.open(cameraId);
        } catch (Exception e) {
            markAsClosed(e);
            return;
        }
        final Camera.Parameters param = this.camera.getParameters();
        final Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The target size comes from the source resolution; the last flag is true when the source
        // does not ask to use the camera's own size.
        this.pref = CameraUtil.calculatePreference(
                param, info,
                source.getSetting().getResolution().getWidth(),
                source.getSetting().getResolution().getHeight(),
                rotation, !source.getSetting().isUseCameraSize());
        param.setPreviewSize(pref.size.width, pref.size.height);
        this.camera.setDisplayOrientation(pref.degrees);
        this.camera.setParameters(param);
        // The source is notified only when the preview started; on failure, tryStartPreview has
        // already closed everything.
        if (tryStartPreview(pref.transform)) {
            source.notifyContentChanged();
        }
    }

    /*package local*/ final void prepareGLResource() {
        // Each object is created only if it is missing, so repeated calls reuse the existing
        // renderer and texture.
        if (this.renderer == null) { this.renderer = new ExternalOESTextureRenderer(); }
        if (this.inputTexture == null) {
            this.inputTexture = new ExternalOESTexture();
            this.inputTexture.prepareOnCurrent();
            // Frame callbacks from this SurfaceTexture are what drive rendering for the camera.
            this.inputTexture.getSurfaceTexture().setOnFrameAvailableListener(this);
        }
    }

    private boolean tryStartPreview(final float[] transform) {
        // The one-element array carries an exception out of the anonymous renderer that runs on
        // the GL context.
        final Throwable[] error = new Throwable[1];
        super.getContext().postAndWait(new EglLooper.Renderer() {
            @Override
            public void render(EglSurface surface) {
                // Where BlackList.canRecycleSurfaceTexture is false, the texture and renderer are
                // rebuilt for every preview start instead of being reused.
                if (!BlackList.canRecycleSurfaceTexture()) { CameraRenderer.this.releaseGLResources(); }
                try {
                    CameraRenderer.this.prepareGLResource();
                    if (renderer != null) { renderer.setTransform(transform);}
                    camera.setPreviewTexture(inputTexture.getSurfaceTexture());
                    camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    error[0] = e;
                }
            }
        });
        boolean result = error[0] == null;
        // Any error from the GL-side setup closes both the GL resources and the camera.
        if (!result) { markAsClosed(error[0]); }
        return result;
    }

    private void releaseCamera() {
        if (this.camera != null) {
            try {
                // Errors from stopPreview and release are swallowed; camera is set to null in
                // finally, so a failed release is not tried again.
                this.camera.stopPreview();
            } catch (RuntimeException ignore) {
            }
            try {
                this.camera.release();
            } catch (RuntimeException ignore) {
            } finally {
                this.camera = null;
            }
        }
    }

    /*package local*/ final void releaseGLResources() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (inputTexture != null) {
            inputTexture.release();
            inputTexture = null;
        }
    }

    @Override
    public void onBind(MixVideoSource source) {
        super.onBind(source);
        prepareCameraIfReady();
        // On devices listed by BlackList, the source's preview context is reset after the camera
        // is prepared and again after it is freed.
        if (BlackList.cameraRenderingBreaksGLContext()) source.resetPreviewContext();
    }
    @Override
    public void onFree(MixVideoSource source) {
        markAsClosed(null);
        if (BlackList.cameraRenderingBreaksGLContext()) source.resetPreviewContext();
        super.onFree(source);
    }

    @Override public void initOnCurrentGLContext(MixVideoSource source) { }

    @Override
    public void drawOnCurrentGLContext(MixVideoSource source, int viewWidth, int viewHeight, long timestamp) {
        // Nothing is drawn until a camera is open, a preference has been computed and a renderer
        // exists.
        if (this.camera == null || this.pref == null || this.renderer == null) { return; }
        CameraUtil.aspectFillToAspectFit(aspectMatrix, viewWidth, viewHeight, pref.width, pref.height);
        // A timestamp of -1 selects the preview transform, and any other value selects the encoder
        // transform; the aspect matrix is the left operand of the multiply.
        Matrix.multiplyMM(transformMatrix, 0, aspectMatrix, 0, timestamp != -1 ? pref.encoderTransform : pref.previewTransform, 0);
        this.renderer.drawOnCurrent(this.inputTexture, transformMatrix);
    }

    @Override
    public void onFrameAvailable(final SurfaceTexture texture) {
        // Work is posted to the GL context; if no context is available, the frame is ignored.
        EglLooper.Context context = getContext();
        if (context != null) {
            context.post(new EglLooper.Renderer() {
                @Override
                public void render(EglSurface surface) {
                    try {
                        inputTexture.updateImage();
                    } catch (RuntimeException ignored) { return; }
                    getSource().render0(texture.getTimestamp());
                }
            });
        }
    }
}
