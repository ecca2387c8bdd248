/*
 * Stand-in for the Cardboard SDK's CardboardView (a VR device and renderer API, not rebuilt): a
 * GLES 2 GLSurfaceView that draws the stereo renderer once over the whole view, or once per half
 * in VR mode. There is no head tracking (the head stays still, looking ahead) and no lens
 * distortion; a tap in VR mode stands for the Cardboard trigger.
 */
package com.google.vrtoolkit.cardboard;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CardboardView extends GLSurfaceView {

    public interface StereoRenderer {
        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onFinishFrame(Viewport viewport);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);

        void onRendererShutdown();
    }

    private StereoRenderer renderer;
    private volatile boolean vrMode;
    private Runnable triggerListener;

    public CardboardView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }

    public CardboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    public void setRenderer(final StereoRenderer stereoRenderer) {
        this.renderer = stereoRenderer;
        super.setRenderer(new Renderer() {
            private final HeadTransform head = new HeadTransform();
            private final Viewport viewport = new Viewport();

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                stereoRenderer.onSurfaceCreated(config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                viewport.width = width;
                viewport.height = height;
                stereoRenderer.onSurfaceChanged(width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                stereoRenderer.onNewFrame(head);
                int eyes = vrMode ? 2 : 1;
                int w = viewport.width / eyes;
                for (int i = 0; i < eyes; i++) {
                    GLES20.glViewport(i * w, 0, w, viewport.height);
                    stereoRenderer.onDrawEye(new Eye((float) w / Math.max(1, viewport.height)));
                }
                GLES20.glViewport(0, 0, viewport.width, viewport.height);
                stereoRenderer.onFinishFrame(viewport);
            }
        });
    }

    public void setSettingsButtonEnabled(boolean enabled) {
        // this stand-in has no settings button
    }

    public void setVRModeEnabled(boolean enabled) {
        vrMode = enabled;
    }

    public boolean getVRMode() {
        return vrMode;
    }

    public void setOnCardboardTriggerListener(Runnable listener) {
        this.triggerListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (vrMode && triggerListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            triggerListener.run();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (renderer != null) {
            queueEvent(renderer::onRendererShutdown);
        }
        super.onDetachedFromWindow();
    }
}
