// Stand-in for cocos2d-x's GL surface view (the cocos2d-x renderer is not in the project): a plain
// GLSurfaceView that nothing draws into. Once its surface is created it reports the engine's launch
// as the native side does through JNI, by name: PlatformFunctions.onApplicationDidFinishLaunching(),
// posted to the main thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    /** GLSurfaceView's own surface handling needs a renderer; this stand-in sets none itself. */
    private boolean hasRenderer = false;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        hasRenderer = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (hasRenderer) {
            super.surfaceCreated(holder);
        }
        new Handler(Looper.getMainLooper()).post(Cocos2dxGLSurfaceView::reportLaunch);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (hasRenderer) {
            super.surfaceDestroyed(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (hasRenderer) {
            super.surfaceChanged(holder, format, w, h);
        }
    }

    private static void reportLaunch() {
        try {
            Class.forName("jp.obtarel.showroom.PlatformFunctions").getMethod("onApplicationDidFinishLaunching").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
