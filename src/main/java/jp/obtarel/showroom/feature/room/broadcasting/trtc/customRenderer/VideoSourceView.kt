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

    /**
     * Clears the surface and frees it when its screen goes away.
     */
    fun release() {
        clear()
        holder.surface.release()
    }
}
