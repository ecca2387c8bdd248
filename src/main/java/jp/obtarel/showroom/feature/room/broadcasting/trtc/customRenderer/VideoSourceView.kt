package jp.obtarel.showroom.feature.room.broadcasting.trtc.customRenderer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.SurfaceView

/**
 * The surface that shows the broadcaster's own video source in the room.
 */
class VideoSourceView(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs) {

    /**
     * Paints the surface black, so the last frame of a stopped source does not stay on it.
     */
    fun clear() {
        val canvas = holder.lockCanvas() ?: return
        canvas.drawColor(Color.BLACK)
        holder.unlockCanvasAndPost(canvas)
    }

    /** The pusher's picture comes from the camera, or from the radio picture in radio mode. */
    enum class Source { CAMERA, BITMAP }

    var source = Source.CAMERA
        private set

    /** Which camera the camera source uses; the camera switch turns it over. */
    var isFrontCamera = true
        private set

    fun registerCameraFlow() {
        source = Source.CAMERA
    }

    fun registerBitmapFlow() {
        source = Source.BITMAP
    }

    /** Starts the camera again on its other side. */
    fun startCamera() {
        isFrontCamera = !isFrontCamera
    }

    /**
     * Clears the surface and frees it when its screen goes away.
     */
    fun release() {
        clear()
        holder.surface.release()
    }
}
