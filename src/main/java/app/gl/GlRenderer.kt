/*
 * Drives preview rendering on one RenderThread. Every public entry point posts a task there, so
 * all EGL and GL work runs on that thread in posting order. The single context is made current in
 * one of two places. On the offscreen renderer's surface, the RenderingFlow renders and the
 * resulting texture goes to a callback. On the window surface, the frame is presented. initialize
 * must be posted before the SurfaceHolder callbacks, because those tasks read eglConfig.
 */
package app.gl

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLContext
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import camera2.Camera2Helper
import render.flow.RenderingFlow
import unnamed.OffscreenRenderer
import unnamed.RenderHandler
import unnamed.RenderThread

class GlRenderer(
    private val context: Context,
    onFrameAvailableListener: SurfaceTexture.OnFrameAvailableListener
) {

    companion object {
        /**
         * colorDepth sets the red, green and blue bit sizes of the EGL config. videoWidth and
         * videoHeight size the offscreen surface and are passed to mediaHandler.resize.
         */
        const val colorDepth = 8
        const val videoWidth = 1280
        const val videoHeight = 720
    }

    private val eglContextHandler = EglContextHandler()
    private val eglSurfaceHandler = EglSurfaceHandler()
    private val offscreenRenderer = OffscreenRenderer()

    private val glThread = RenderThread()

    val surfaceTextureHandler = SurfaceTextureHandler(onFrameAvailableListener)
    val mediaHandler = RenderHandler(context)

    private var renderingFlow: RenderingFlow? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    fun surfaceChanged(holder: SurfaceHolder, w: Int, h: Int) {
        glThread.postTask {
            // True when no window surface exists yet, for example when creation in surfaceCreated
            // was skipped or surfaceDestroyed ran. In that case the surface is created here and
            // the flow is restarted.
            val makeSurface = eglSurfaceHandler.surface == EGL14.EGL_NO_SURFACE

            if (makeSurface) {
                // Reading eglConfig throws if initialize's task has not run yet.
                if (eglContextHandler.eglConfig != null) {
                    eglSurfaceHandler.createSurface(
                        eglContextHandler.display,
                        eglContextHandler.eglConfig,
                        holder.surface
                    )
                }
            }

            if (eglSurfaceHandler.surface != EGL14.EGL_NO_SURFACE) {
                eglContextHandler.makeCurrent(eglSurfaceHandler.surface)
                if (makeSurface) {
                    renderingFlow?.start()
                }
                // Maps the view size w×h against the fixed 1280×720 video size.
                mediaHandler.resize(w, h, videoWidth, videoHeight)

                // Posts a render-and-draw task with no texture callback; it runs after this task
                // ends.
                requestRender(null)

                // Goes through the main looper, so one more draw is queued on the render thread
                // after that looper's turn.
                mainHandler.post {
                    requestDraw()
                }
            }
        }
    }

    fun surfaceCreated(holder: SurfaceHolder) {
        glThread.postTask {
            if (eglContextHandler.eglConfig != null) {
                eglSurfaceHandler.createSurface(
                    eglContextHandler.display,
                    eglContextHandler.eglConfig,
                    holder.surface
                )
            }

            if (eglSurfaceHandler.surface != EGL14.EGL_NO_SURFACE) {
                eglContextHandler.makeCurrent(eglSurfaceHandler.surface)
                renderingFlow?.start()
            }
        }
    }

    fun surfaceDestroyed() {
        glThread.postTask {
            eglSurfaceHandler.destroySurface(
                eglContextHandler.display
            )
        }
    }

    fun updateTexture(surfaceTexture: SurfaceTexture?, callback: ((Int, EGLContext) -> Unit)?) {
        glThread.postTask {
            // updateTexImage needs the context that owns the external texture to be current on
            // this thread.
            eglContextHandler.makeCurrent(offscreenRenderer.surface)
            surfaceTexture?.updateTexImage()
            requestRender(callback)
        }
    }

    fun release() {
        // Drops pending main-thread posts, such as the requestDraw from surfaceChanged.
        mainHandler.removeCallbacksAndMessages(null)

        glThread.postTask {
            offscreenRenderer.release(eglContextHandler.display)
            mediaHandler.release()
            eglContextHandler.release()
            surfaceTextureHandler.release()
        }
        glThread.quit()
    }

    fun requestRender(callback: ((Int, EGLContext) -> Unit)?) {
        glThread.postTask {
            renderFrame(callback)
            drawFrame()
        }
    }

    fun renderFrame(callback: ((Int, EGLContext) -> Unit)?) {
        // The offscreen surface is bound so the flow renders without needing a window surface.
        eglContextHandler.makeCurrent(offscreenRenderer.surface)
        val texture = renderingFlow?.scheduleRender()
        if (texture != null && callback != null) {
            // The texture name is valid only in this context or in contexts sharing with it, so
            // both go to the callback.
            val innerEGLContext: EGLContext = EGL14.eglGetCurrentContext()
            callback.invoke(texture, innerEGLContext)
        }
        eglContextHandler.swapBuffers(offscreenRenderer.surface)
    }

    fun drawFrame() {
        // When the window surface is gone, drawing is skipped and only offscreen rendering
        // continues.
        if (eglSurfaceHandler.surface != EGL14.EGL_NO_SURFACE) {
            eglContextHandler.makeCurrent(eglSurfaceHandler.surface)
            renderingFlow?.getFrameCount()
            eglContextHandler.swapBuffers(eglSurfaceHandler.surface)
        }
    }

    fun requestDraw() {
        glThread.postTask {
            drawFrame()
        }
    }

    fun setRenderingFlow(renderingFlow: RenderingFlow) {
        glThread.postTask {
            eglContextHandler.makeCurrent(eglSurfaceHandler.surface)

            // The old flow is finished before the new one is started, with the context current.
            this.renderingFlow?.finish()
            this.renderingFlow = renderingFlow
            renderingFlow.start()

            eglContextHandler.swapBuffers(eglSurfaceHandler.surface)
        }
    }

    fun initialize() {
        glThread.postTask {
            // The camera preview size sets the SurfaceTexture buffer size. The offscreen surface
            // always uses 1280×720.
            val previewSize = Camera2Helper.chooseOutputSize(context, true)

            eglContextHandler.setup()

            surfaceTextureHandler.setup(previewSize.width, previewSize.height)
            offscreenRenderer.setup(
                videoWidth,
                videoHeight,
                eglContextHandler.display,
                eglContextHandler.eglConfig
            )
            // Leaves the offscreen surface current, so mediaHandler.start and later tasks have a
            // bound context even before any window surface exists.
            eglContextHandler.makeCurrent(offscreenRenderer.surface)
            mediaHandler.start()
        }
    }

}
