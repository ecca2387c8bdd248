/*
 * Owns a single EGL window surface built from an Android Surface. The surface field holds
 * EGL_NO_SURFACE whenever none exists, and callers test for that value before drawing.
 * createSurface leaves the field unchanged when the Surface is invalid or creation throws, and
 * destroySurface resets it to EGL_NO_SURFACE.
 */
package app.gl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.util.Log
import android.view.Surface

class EglSurfaceHandler {
    var surface: EGLSurface = EGL14.EGL_NO_SURFACE
        private set

    fun createSurface(eglDisplay: EGLDisplay, eglConfig: EGLConfig, surface: Surface) {
        Log.d("TAG", "[ EglSurfaceHandler ] make $surface")

        if (!surface.isValid) {
            Log.w("TAG", "[ EglSurfaceHandler ] surface is not valid, skipping")
            // Gracefully ignore invalid surfaces
            return
        }

        // An IllegalArgumentException from window-surface creation is logged, and the field keeps
        // its previous value.
        try {
            val attrs = intArrayOf(EGL14.EGL_NONE)
            this.surface =
                EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, attrs, 0)
        } catch (e: IllegalArgumentException) {
            Log.w("TAG", "[ EglSurfaceHandler ] eglCreateWindowSurface failed", e)
        }
    }

    fun destroySurface(eglDisplay: EGLDisplay) {
        EGL14.eglDestroySurface(eglDisplay, surface)
        // Resetting the field lets callers see that a new surface must be created.
        surface = EGL14.EGL_NO_SURFACE
    }
}
