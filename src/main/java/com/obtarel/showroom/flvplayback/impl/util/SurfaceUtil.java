/*
 * Brings up the default EGL display, picks an 8-bit RGB config that can render OpenGL ES 2, then
 * makes a context and a window surface on the holder's Surface. It clears once, swaps, and tears
 * the EGL surface and context down again, keeping nothing between calls.
 */
package com.obtarel.showroom.flvplayback.impl.util;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Surface helpers for the players.
 */
public class SurfaceUtil {
    /**
     * Paints the holder's surface black through a short-lived EGL context. EGL, unlike a locked
     * canvas, lets go of the surface afterwards, so a decoder can attach to it again.
     */
    public static void clear(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        // A null or invalid surface returns before any EGL object is made, so there is nothing to
        // tear down.
        if (surface == null || !surface.isValid()) return;
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, new int[]{
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE},
                0, configs, 0, 1, count, 0);
        // With no matching config, no context exists yet, so returning here leaks nothing.
        if (count[0] == 0) return;
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface,
                new int[]{EGL14.EGL_NONE}, 0);
        // If the window surface cannot be made, the clear is skipped but the context is still
        // destroyed below.
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            EGL14.eglSwapBuffers(display, eglSurface);
            // Detaching first lets the destroy calls take effect at once and frees the native
            // window for the next producer.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, eglSurface);
        }
        EGL14.eglDestroyContext(display, context);
    }
}
