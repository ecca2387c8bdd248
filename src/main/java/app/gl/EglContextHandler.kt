/*
 * Wraps one EGL display and one OpenGL ES 2 context. setup opens the default display, picks an RGB
 * config and creates the context. makeCurrent binds the context to a given surface, swapBuffers
 * presents it, and release unbinds the context, destroys it and terminates the display. setup must
 * run before any other call, because display starts as EGL_NO_DISPLAY and eglConfig is lateinit.
 */
package app.gl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.util.Log

class EglContextHandler() {
    private var context: EGLContext = EGL14.EGL_NO_CONTEXT
    /**
     * Reading this before setup assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var eglConfig: EGLConfig
    var display: EGLDisplay = EGL14.EGL_NO_DISPLAY
        private set

    fun makeCurrent(surface: EGLSurface) {
        // The same surface is used for both drawing and reading.
        EGL14.eglMakeCurrent(display, surface, surface, context)
    }

    fun release() {
        // Unbinds first, so the context is no longer current when it is destroyed on the next
        // line.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroyContext(display, context)

        EGL14.eglTerminate(display)
    }

    fun setup() {

        Log.d("TAG", "[ EglContextHandler ] setup")

        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)

        val version = IntArray(2)
        // The major version is written into index 0 and the minor version into index 1.
        EGL14.eglInitialize(display, version, 0, version, 1)

        val configAttribs =
            intArrayOf(
                EGL14.EGL_RED_SIZE,
                GlRenderer.colorDepth,
                EGL14.EGL_GREEN_SIZE,
                GlRenderer.colorDepth,
                EGL14.EGL_BLUE_SIZE,
                GlRenderer.colorDepth,
                EGL14.EGL_RENDERABLE_TYPE,
                EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE
            )

        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        EGL14.eglChooseConfig(
            display, configAttribs, 0,
            configs, 0, configs.size,
            numConfigs, 0
        )
        eglConfig = configs[0] ?: throw RuntimeException("eglConfig is null")

        // Client version 2 matches the EGL_OPENGL_ES2_BIT requested in the config. EGL_NO_CONTEXT
        // below means this context shares objects with no other context.
        val contextAttribs = intArrayOf(
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL14.EGL_NONE
        )
        context =
            EGL14.eglCreateContext(display, eglConfig, EGL14.EGL_NO_CONTEXT, contextAttribs, 0)
    }

    fun swapBuffers(surface: EGLSurface?) {
        // A null surface is skipped without error.
        if (surface != null) EGL14.eglSwapBuffers(display, surface)
    }

}
