// Plain stand-in for the GL render engine's offscreen target (the engine is not in the tree): an EGL pbuffer surface
// of the video's size, where frames are rendered without a window.
package unnamed

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLDisplay
import android.opengl.EGLSurface

class OffscreenRenderer {
    var surface: EGLSurface = EGL14.EGL_NO_SURFACE
        private set

    fun setup(width: Int, height: Int, display: EGLDisplay, config: EGLConfig) {
        val attributes = intArrayOf(EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE)
        surface = EGL14.eglCreatePbufferSurface(display, config, attributes, 0)
    }

    fun release(display: EGLDisplay) {
        EGL14.eglDestroySurface(display, surface)
    }
}
