// Stand-in for cocos2d-x's GL surface view (the cocos2d-x renderer is not in the project): a GLSurfaceView
// whose renderer draws nothing but a transparent frame. Its GL thread runs the engine calls that
// PlatformFunctions queues, as the engine's renderer does. Once its surface is created it reports the
// engine's launch as the native side does through JNI, by name: PlatformFunctions.onApplicationDidFinishLaunching(),
// posted to the main thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        startRenderer();
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startRenderer();
    }

    /** The effect layer lies over the room's video, so its empty frame is transparent. */
    private void startRenderer() {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderMediaOverlay(true);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        new Handler(Looper.getMainLooper()).post(Cocos2dxGLSurfaceView::reportLaunch);
    }

    private static void reportLaunch() {
        try {
            Class.forName("jp.obtarel.showroom.PlatformFunctions").getMethod("onApplicationDidFinishLaunching").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
