/*
 * Renders a still bitmap as video frames. scheduleRender draws the current bitmap into the
 * handler's frame buffer, and getFrameCount draws that buffer's texture through the output
 * renderer. start and finish run and stop the frame ticker.
 */
package render.flow

import android.graphics.Bitmap
import android.util.Log
import jp.obtarel.showroom.feature.room.broadcasting.trtc.customRenderer.FrameTicker
import unnamed.RenderHandler

/**
 * Rendering flow for bitmap
 */
class BitmapRenderingFlow(
    private val renderHandler: RenderHandler,
    private val radioImageSendTimer: FrameTicker
) : RenderingFlow {

    /**
     * Returns the frame buffer's texture id, which now holds the bitmap just drawn.
     */
    override fun scheduleRender(): Int {
        renderHandler.frameBuffer().render {
            renderHandler.bitmapRenderer().draw()
        }
        return renderHandler.frameBuffer().textureId()
    }

    override fun getFrameCount(): Int {
        renderHandler.outputRenderer().setInputTexture(renderHandler.frameBuffer().textureId())
        renderHandler.outputRenderer().draw()
        return renderHandler.frameBuffer().textureId()
    }

    override fun start() {
        // Bitmap output is never mirrored, unlike the camera flow's front camera.
        renderHandler.outputRenderer().setMirrored(false)
        radioImageSendTimer.start()
    }

    override fun finish() {
        radioImageSendTimer.stop()
    }

    /**
     * The new bitmap appears from the next scheduleRender call onward.
     */
    fun updateBitmap(bitmap: Bitmap) {
        Log.d("TAG", "[ VideoSourceView ] updateBitmap")
        renderHandler.bitmapRenderer().setBitmap(bitmap)
    }

    fun reset() {}
}
