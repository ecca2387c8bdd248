/*
 * Streams Android camera frames into an external OES texture on a private EGL thread, and fans
 * each frame out to encoder connections and an optional on-screen preview. The constructor creates
 * an EGL looper. Its routing context, bound to a dummy surface, owns the renderer and the input
 * texture, and every other context shares its GL context. Changing the camera id, pause state,
 * rotation or encoder setting goes through prepareCameraIfReady, which reopens the camera and
 * recomputes the output size and transforms. Each frame is latched on the routing context, drawn
 * by each connection into its encoder surface, then drawn to the preview. Closing, by call or on a
 * camera error, tears all of this down and closes every connection.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.Closeable;
import com.obtarel.showroom.flvplayback.SampleSource;
import com.obtarel.showroom.flvplayback.impl.publish.VideoEncoderSetting;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglLooper;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglSurface;
import com.obtarel.showroom.flvplayback.impl.publish.egl.ExternalOESTexture;
import com.obtarel.showroom.flvplayback.impl.publish.egl.ExternalOESTextureRenderer;
import com.obtarel.showroom.flvplayback.impl.util.BlackList;
import com.obtarel.showroom.flvplayback.impl.util.CameraUtil;
import com.obtarel.showroom.flvplayback.impl.util.Loopers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Deprecated
@TargetApi(18)
public class CamVideoSource implements
        SurfaceTexture.OnFrameAvailableListener, SurfaceHolder.Callback, Closeable, SampleSource {
    /**
     * Receives the error that closed the source; it is called only when closing was caused by a
     * Throwable, never by close().
     */
    public static interface Callback {
        void onCrash(CamVideoSource source, Throwable error);
    }

    /**
     * Runs preview-surface setup and teardown on the looper given to the constructor; connections
     * are built on the same looper.
     */
    private final Handler handler;
    private EglLooper egl;
    /**
     * Volatile because these are read from frame callbacks on other threads; both become null once
     * the source is closed.
     */
    private volatile EglLooper.Context routingContext, previewContext;
    private boolean closed;
    private boolean paused;
    private VideoEncoderSetting setting;
    /**
     * A value of -1 means no camera; prepareCameraIfReady opens one only for ids of 0 or more.
     */
    private int cameraId = -1;
    /**
     * Always 0 to 3, as enforced by setRotation, and passed on to CameraUtil.calculatePreference.
     */
    private int rotation = 0;
    /**
     * Set from the camera preference each time a camera opens, and 0 until then; open uses them
     * for the encoder format, and the preview uses them for aspect fitting.
     */
    private int outputWidth, outputHeight;

    Camera camera;

    SurfaceHolder previewDisplay;
    private Rect previewBounds;

    /**
     * Backs dummySurface, which gives the routing context a surface to be current on; both are
     * released in markAsClosed.
     */
    private ExternalOESTexture dummyTexture = new ExternalOESTexture();
    private Surface dummySurface;
    ExternalOESTexture inputTexture;
    ExternalOESTextureRenderer renderer;

    /**
     * Scratch matrices for getPreviewTransform; the array it returns is rewritten on every call.
     */
    private final float[] previewTransform = new float[16];
    private final float[] previewTransformByView = new float[16];
    private final float[] previewTransformProduct = new float[16];
    /**
     * Replaced each time a camera opens; volatile because the EGL threads read them.
     */
    private volatile float[] previewTransformByCamera, encoderTransformByCamera;

    private Callback callback;

    /**
     * Weak keys let a connection that nobody else references drop out without an explicit remove.
     * Copy and insert under the write lock, since iteration may purge stale entries.
     */
    final WeakHashMap<CamVideoSourceConnection, Void> connections = new WeakHashMap<>();
    final ReentrantReadWriteLock connections_lock = new ReentrantReadWriteLock();

    /**
     * Copied under the write lock, so the connections are called without holding it.
     */
    private ArrayList<CamVideoSourceConnection> getConnections() {
        ReentrantReadWriteLock.WriteLock lock = connections_lock.writeLock();
        lock.lock();
        try {
            return new ArrayList<CamVideoSourceConnection>(connections.keySet());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Passes -1, so no camera opens until setCameraId is given a non-negative id.
     */
    public CamVideoSource(Looper looper, VideoEncoderSetting setting) {
        this(looper, setting, -1);
    }

    public CamVideoSource(Looper looper, VideoEncoderSetting setting, int cameraId) {
        handler = new Handler(looper);
        this.setting = setting;
        egl = new EglLooper("CamVideoSource");
        dummySurface = new Surface(dummyTexture.getSurfaceTexture());
        // Created with no share context, so this is the root GL context that every other context
        // shares.
        routingContext = egl.newContext(null, dummySurface, true);
        // Waits so the renderer and input texture exist before setCameraId may open the camera and
        // bind its preview to the texture.
        routingContext.postAndWait(new EglLooper.Renderer() {
            @Override
            public void render(EglSurface current) {
                renderer = new ExternalOESTextureRenderer();
                prepareInputTexture();
            }
        });
        setCameraId(cameraId);
    }

    /**
     * Must run with the routing context current. It frees any previous texture first, and
     * re-registers this object so onFrameAvailable fires for the new texture.
     */
    final void prepareInputTexture() {
        if (inputTexture != null) {
            inputTexture.release();
            inputTexture = null;
        }
        inputTexture = new ExternalOESTexture();
        inputTexture.prepareOnCurrent();
        inputTexture.getSurfaceTexture().setOnFrameAvailableListener(this);
    }

    /**
     * Sharing the routing GL context lets the input texture be sampled while drawing into another
     * surface, such as an encoder's input surface.
     */
    EglLooper.Context newContext(Surface surface) {
        return egl.newContext(routingContext.getContext(), surface, true);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Pausing releases the camera and resuming reopens it, both through prepareCameraIfReady.
     */
    public void setPaused(boolean paused) {
        if (!isClosed() && this.paused != paused) {
            this.paused = paused;
            prepareCameraIfReady();
        }
    }

    public int getCameraId() {
        return isClosed() ? -1 : cameraId;
    }

    public void setCameraId(int cameraId) {
        if (!isClosed() && this.cameraId != cameraId) {
            this.cameraId = cameraId;
            prepareCameraIfReady();
        }
    }

    public void setEncoderSetting(VideoEncoderSetting setting) {
        VideoEncoderSetting old = this.setting;
        // Even when the camera is kept, every open connection is closed with
        // ReopenRequiredException, because its encoder format was built from the old setting.
        if (!isClosed() && !setting.equals(old)) {
            this.setting = setting;
            if (setting.mayUpdateCamera(old)) {
                prepareCameraIfReady();
            }

            for (CamVideoSourceConnection c : getConnections()) {
                c.markAsClosed(new SampleSource.ReopenRequiredException());
            }
        }
    }

    /**
     * Once the source is closed, the value is ignored; while open, any value outside 0 to 3
     * throws, even if it equals the current one.
     */
    public void setRotation(int rotation) {
        if (!isClosed()) {
            switch (rotation) {
                case 0:
                case 1:
                case 2:
                case 3:
                    if (this.rotation != rotation) {
                        this.rotation = rotation;
                        prepareCameraIfReady();
                    }
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    @Override
    public SampleSource.Connection open(SampleSource.Sink sink, double bandwidth) {
        // Returns null when the source is closed; otherwise the encoder format comes from the
        // current setting, the bandwidth and the output size of the last opened camera.
        CamVideoSourceConnection ret = null;
        if (!isClosed()) {
            VideoEncoderSetting setting = this.setting;

            if (setting == null) {
                throw new IllegalStateException("setting == null");
            }
            ret = new CamVideoSourceConnection(this, handler.getLooper(), sink, setting.toMediaFormat(
                    bandwidth, outputWidth, outputHeight));

            ReentrantReadWriteLock.WriteLock lock = connections_lock.writeLock();
            lock.lock();
            try {
                connections.put(ret, null);
            } finally {
                lock.unlock();
            }

            // Under this flag preparePreviewContext always rebuilds the preview context, so a new
            // encoder also causes the preview to be recreated.
            if (BlackList.mediaCodecResizesSurface()) {
                SurfaceHolder holder = previewDisplay;
                if (holder != null) {
                    preparePreviewContext(holder);
                }
            }
        }
        return ret;
    }

    @Override
    public void close() {
        markAsClosed(null);
    }

    /**
     * The closed flag makes repeat calls no-ops. The camera stops first so no new frames arrive.
     * The renderer and texture are freed on the routing thread before their contexts are released,
     * and EGL is closed last.
     */
    private void markAsClosed(final Throwable t) {
        if (!closed) {
            closed = true;

            releaseCamera();

            if (routingContext != null) {
                routingContext.postAndWait(new EglLooper.Renderer() {
                    @Override
                    public void render(EglSurface current) {
                        if (renderer != null) {
                            renderer.release();
                            renderer = null;

                        }
                        if (inputTexture != null) {
                            inputTexture.release();
                            inputTexture = null;
                        }
                    }
                });
            }

            if (previewDisplay != null) {
                previewDisplay.removeCallback(this);
                previewDisplay = null;

            }
            if (previewContext != null) {
                previewContext.release();
                previewContext = null;
            }

            if (routingContext != null) {
                routingContext.release();
                routingContext = null;
            }
            dummySurface.release();
            dummyTexture.release();
            if (egl != null) {
                egl.close();
                egl = null;
            }

            // Drops pending preview setup posts so they cannot touch the released contexts.
            handler.removeCallbacksAndMessages(null);

            // Each connection is closed with the same cause, or with null for a plain close.
            for (CamVideoSourceConnection c : getConnections()) {
                c.markAsClosed(t);
            }

            Callback callback = this.callback;
            if (callback != null && t != null) {
                callback.onCrash(this, t);
            }
        }
    }

    /**
     * Always releases the current camera first; a camera then opens only when the id is set and
     * the source is not paused, and a failure to open closes the whole source.
     */
    private void prepareCameraIfReady() {
        releaseCamera();

        if (cameraId >= 0 && !paused) {
            try {
                camera = Camera.open(cameraId);
            } catch (Exception ex) {
                markAsClosed(ex);
                return;
            }

            Camera.Parameters cameraParams = camera.getParameters();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            // The last argument is true when the setting does not take its size from the camera;
            // the result gives the preview size, display degrees, output size and three
            // transforms.
            final CameraUtil.Preference pref = CameraUtil.calculatePreference(cameraParams, cameraInfo,
                    setting.getResolution().getWidth(),
                    setting.getResolution().getHeight(),
                    rotation, !setting.isUseCameraSize());
            cameraParams.setPreviewSize(pref.size.width, pref.size.height);

            camera.setDisplayOrientation(pref.degrees);
            camera.setParameters(cameraParams);

            outputWidth = pref.width;
            outputHeight = pref.height;

            previewTransformByCamera = pref.previewTransform;
            encoderTransformByCamera = pref.encoderTransform;

            // A one-element array carries an exception out of the renderer, and it is read only
            // after postAndWait returns.
            final Throwable[] ret = new Throwable[1];
            routingContext.postAndWait(new EglLooper.Renderer() {
                @Override
                public void render(EglSurface current) {
                    // On devices where a SurfaceTexture cannot be reused, each camera open gets a
                    // fresh input texture.
                    if (!BlackList.canRecycleSurfaceTexture()) {
                        prepareInputTexture();
                    }
                    renderer.setTransform(pref.transform);
                    try {
                        camera.setPreviewTexture(inputTexture.getSurfaceTexture());
                        camera.startPreview();
                    } catch (IOException ex) {
                        ret[0] = ex;
                    } catch (RuntimeException ex) {
                        ret[0] = ex;
                    }
                }
            });
            // A failure to set the texture or start the preview closes the source; on success the
            // preview aspect is refit and connections are told the content changed.
            if (ret[0] != null) {
                markAsClosed(ret[0]);
            } else {
                if (previewDisplay != null) {
                    updatePreviewAspectRatio();
                }

                for (CamVideoSourceConnection c : getConnections()) {
                    c.onCameraChanged();
                }
            }
        }
    }

    /**
     * The preview is stopped before the camera is released.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Draws the latched camera frame into whatever surface is current on the calling thread; after
     * close the renderer is null, so nothing is drawn.
     */
    public void renderPreviewOnCurrent(float[] transform) {
        if (renderer != null && inputTexture != null) {
            renderer.drawOnCurrent(inputTexture, transform);
        }
    }

    @Override
    public void onFrameAvailable(final SurfaceTexture texture) {
        // Reads the volatile field once; after close it is null, so late frames are ignored.
        EglLooper.Context context = routingContext;
        if (context != null) {
            context.post(new EglLooper.Renderer() {
                @Override
                public void render(EglSurface current) {
                    // If latching the frame fails, this frame is skipped for every connection and
                    // for the preview.
                    try {
                        inputTexture.updateImage();
                    } catch (RuntimeException ex) {
                        return;
                    }

                    for (CamVideoSourceConnection c : getConnections()) {
                        c.onFrame(texture.getTimestamp());
                    }

                    // The preview draws on its own context in a separate post, after the encoders
                    // have been queued.
                    if (previewContext != null) {
                        previewContext.post(new EglLooper.Renderer() {
                            @Override
                            public void render(EglSurface current) {
                                renderPreviewOnCurrent(getPreviewTransform());
                                current.swapBuffers();
                            }
                        });
                    }
                    // Devices with this flag also need a draw on the routing context right after
                    // updateTexImage.
                    if (BlackList.mustDrawAfterUpdateTexImage()) {
                        renderPreviewOnCurrent(getPreviewTransform());
                    }
                }
            });
        }
    }

    /**
     * Result is identity × byView × byCamera, with either factor skipped when null; if both are
     * null, the identity is returned.
     */
    float[] getPreviewTransform() {
        float[] transform = previewTransform;
        float[] transformByView = previewTransformByView;
        float[] transformByCamera = previewTransformByCamera;
        Matrix.setIdentityM(transform, 0);
        if (transformByView != null) {
            Matrix.multiplyMM(previewTransformProduct, 0, transform, 0, transformByView, 0);
            System.arraycopy(previewTransformProduct, 0, transform, 0, 16);
        }
        if (transformByCamera != null) {
            Matrix.multiplyMM(previewTransformProduct, 0, transform, 0, transformByCamera, 0);
            System.arraycopy(previewTransformProduct, 0, transform, 0, 16);
        }
        return transform;
    }

    float[] getEncoderTransform() {
        return encoderTransformByCamera;
    }

    /**
     * Switching holders releases the old preview context. The new holder registers this object as
     * its callback and gets an immediate setup post, in case its surface already exists.
     */
    public void setDisplay(SurfaceHolder holder) {
        if (!isClosed() && previewDisplay != holder) {
            releasePreviewContext();

            previewDisplay = holder;
            if (previewDisplay != null) {
                previewDisplay.addCallback(this);
                surfaceCreated(holder);
            }
        }
    }

    /**
     * Acts only if the holder is still current and its surface is valid. The context is rebuilt
     * when the surface frame differs from the recorded bounds, or when the device flag is set, and
     * the new bounds are then recorded.
     */
    final void preparePreviewContext(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        if (holder == previewDisplay && surface != null && surface.isValid()) {
            if (BlackList.mediaCodecResizesSurface() ||
                    (previewBounds != null && !previewBounds.equals(holder.getSurfaceFrame()))) {
                releasePreviewContext();
            }
            if (previewContext == null) {
                previewContext = egl.newContext(routingContext.getContext(), surface, false);
                previewBounds = new Rect(holder.getSurfaceFrame());
            }
            updatePreviewAspectRatio();
        }
    }

    final void releasePreviewContext() {
        if (previewContext != null) {
            previewContext.release();
            previewContext = null;
            previewBounds = null;
        }
    }

    /**
     * Context creation is posted to the handler's looper, so surface callbacks from other threads
     * do not build contexts directly.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                preparePreviewContext(holder);
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceCreated(holder);
    }

    /**
     * Blocks until the preview context is released, so EGL stops using the surface before it is
     * destroyed.
     */
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        Loopers.postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                if (holder == previewDisplay) {
                    releasePreviewContext();
                }
            }
        });
    }

    /**
     * Writes into previewTransformByView a transform that fits the output aspect ratio inside the
     * view's frame; it does nothing without both a camera and a display.
     */
    private void updatePreviewAspectRatio() {
        SurfaceHolder previewDisplay = this.previewDisplay;
        Camera camera = this.camera;

        if (camera != null && previewDisplay != null) {
            CameraUtil.aspectFillToAspectFit(previewTransformByView,
                    previewDisplay.getSurfaceFrame().width(),
                    previewDisplay.getSurfaceFrame().height(),
                    outputWidth,
                    outputHeight);
        }
    }
}
