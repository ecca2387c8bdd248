/*
 * Holds two GL helpers for video output that share no state. createTexture makes an external OES
 * texture and needs a GL context already current on the calling thread. clearSurface needs no
 * context: it builds its own display connection, config, context and window surface, clears the
 * surface once, and then destroys all of them.
 */
package app.gl3

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.view.SurfaceHolder

class EglHelper private constructor() {

    /**
     * Makes the texture that a SurfaceTexture fills (an external OES texture, linear and clamped to its edges) on
     * the current GL context.
     */
    fun createTexture(): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        return textures[0]
    }

    companion object {
        /**
         * The constructor is private, so callers reach createTexture through this one shared
         * instance.
         */
        val instance = EglHelper()

        /**
         * Paints the holder's surface black once through a short-lived EGL context, so the last
         * video frame does not stay on screen.
         */
        @JvmStatic
        fun clearSurface(holder: SurfaceHolder) {
            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            // If the display cannot be initialized, nothing is drawn and nothing needs tearing
            // down. The version numbers written into the throwaway arrays are never read.
            if (!EGL14.eglInitialize(display, IntArray(2), 0, IntArray(2), 1)) return
            val configs = arrayOfNulls<EGLConfig>(1)
            val attributes = intArrayOf(
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE,
            )
            // Asks for one 8-bit RGB config that can render GLES 2. If no config matches, context
            // and surface creation are skipped, but the display is still terminated below.
            if (EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, IntArray(1), 0) && configs[0] != null) {
                val context = EGL14.eglCreateContext(
                    display, configs[0], EGL14.EGL_NO_CONTEXT,
                    intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0,
                )
                val surface = EGL14.eglCreateWindowSurface(display, configs[0], holder.surface, intArrayOf(EGL14.EGL_NONE), 0)
                // Drawing happens only when the pair can be made current. Unbinding afterwards
                // releases them from this thread before they are destroyed.
                if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                    GLES20.glClearColor(0f, 0f, 0f, 1f)
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                    EGL14.eglSwapBuffers(display, surface)
                    EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
                }
                EGL14.eglDestroySurface(display, surface)
                EGL14.eglDestroyContext(display, context)
            }
            EGL14.eglTerminate(display)
        }
    }
}
