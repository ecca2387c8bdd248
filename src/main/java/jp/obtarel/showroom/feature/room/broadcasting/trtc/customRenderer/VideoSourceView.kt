package jp.obtarel.showroom.feature.room.broadcasting.trtc.customRenderer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.opengl.EGLContext
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.gl.GlRenderer
import render.flow.BitmapRenderingFlow
import render.flow.CameraRenderingFlow

/**
 * The surface that shows the broadcaster's own video source in the room: the GL renderer draws the camera, or the
 * radio picture in radio mode, and hands each frame it renders to [onFrameRendered].
 */
class VideoSourceView(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs),
    SurfaceHolder.Callback, SurfaceTexture.OnFrameAvailableListener {

    /** Takes each rendered frame: its texture and the EGL context that owns it. */
    var onFrameRendered: ((Int, EGLContext) -> Unit)? = null

    // Made when a source is first registered, so that only the owner's room opens GL and the camera.
    private var renderer: GlRenderer? = null
    private var cameraFlow: CameraRenderingFlow? = null
    private var bitmapFlow: BitmapRenderingFlow? = null
    private var radioPicture: Bitmap? = null

    init {
        holder.addCallback(this)
    }

    private fun renderer(): GlRenderer = renderer ?: GlRenderer(context, this).also {
        renderer = it
        it.initialize()
        if (holder.surface?.isValid == true) it.surfaceChanged(holder, width, height)
    }

    fun registerCameraFlow() {
        val renderer = renderer()
        val flow = cameraFlow ?: CameraRenderingFlow(context, renderer.surfaceTextureHandler, renderer.mediaHandler)
            .also {
                it.bindToContext()
                cameraFlow = it
            }
        renderer.setRenderingFlow(flow)
    }

    fun registerBitmapFlow() {
        val renderer = renderer()
        val flow = bitmapFlow ?: BitmapRenderingFlow(
            renderer.mediaHandler,
            FrameTicker(RADIO_FRAME_INTERVAL_MILLIS) { renderer.requestRender(onFrameRendered) }
        ).also {
            radioPicture?.let(it::updateBitmap)
            bitmapFlow = it
        }
        renderer.setRenderingFlow(flow)
    }

    /** The radio picture that radio mode sends (kept for a radio mode that starts later). */
    fun updateBitmap(bitmap: Bitmap) {
        radioPicture = bitmap
        bitmapFlow?.updateBitmap(bitmap)
    }

    /** Starts the camera again on its other side. */
    fun startCamera() {
        cameraFlow?.updateCameraSize()
    }

    /** The camera has put a new frame into the renderer's texture. */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        renderer?.updateTexture(surfaceTexture, onFrameRendered)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        renderer?.surfaceCreated(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        renderer?.surfaceChanged(holder, width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        renderer?.surfaceDestroyed()
    }

    /**
     * Paints the surface black, so the last frame of a stopped source does not stay on it.
     */
    fun clear() {
        val canvas = holder.lockCanvas() ?: return
        canvas.drawColor(Color.BLACK)
        holder.unlockCanvasAndPost(canvas)
    }

    /**
     * Stops the camera and the renderer, clears the surface and frees it when its screen goes away.
     */
    fun release() {
        cameraFlow?.stopCamera()
        bitmapFlow?.finish()
        renderer?.release()
        renderer = null
        cameraFlow = null
        bitmapFlow = null
        clear()
        holder.surface.release()
    }

    companion object {
        /** The radio picture is sent at 15 frames a second. */
        private const val RADIO_FRAME_INTERVAL_MILLIS = 1000L / 15
    }
}
