/*
 * Draws one bitmap into a translucent SurfaceView, centre-cropped to fill the whole View.
 * setImage() stores the bitmap and tries to draw straight away. If the surface is not ready yet,
 * the surfaceCreated and surfaceChanged callbacks redraw the stored bitmap later. Setting null
 * clears the surface to transparent.
 */
package jp.obtarel.showroom.feature.room.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * ラジオモード用の画像オーバーレイView
 */
class RadioImageOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    private var image: Bitmap? = null
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when the destination rect scales it.
     */
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    init {
        // Keeps this surface above other media SurfaceViews in the window while it remains behind
        // the window's own content.
        setZOrderMediaOverlay(true)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        holder.addCallback(this)
    }

    fun setImage(bitmap: Bitmap?) {
        image = bitmap
        drawImage()
    }

    private fun drawImage() {
        // When there is no valid surface, drawing is skipped; the stored image is drawn later from
        // a surface callback.
        if (!holder.surface.isValid) return
        val canvas = holder.lockCanvas() ?: return
        try {
            // The clear runs first on every draw, so a null image leaves a fully transparent
            // surface rather than the previous frame.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            image?.let { bitmap ->
                // ViewのサイズいっぱいにCenterCropで描画し余白を防ぐ
                canvas.drawColor(Color.BLACK)
                canvas.drawBitmap(bitmap, null, centerCropRect(bitmap), paint)
            }
        } finally {
            // Runs in finally, so a locked canvas is always posted even if drawing throws.
            holder.unlockCanvasAndPost(canvas)
        }
    }

    private fun centerCropRect(bitmap: Bitmap): RectF {
        val viewW = width.toFloat()
        val viewH = height.toFloat()
        val imgW = bitmap.width.toFloat()
        val imgH = bitmap.height.toFloat()
        // The larger ratio makes the image cover both dimensions. For example, a 1080x1920 view
        // and a 1000x1000 image give scale 1.92, a size of 1920x1920 and left -420, so the rect is
        // (-420, 0, 1500, 1920).
        val scale = maxOf(viewW / imgW, viewH / imgH)
        val scaledW = imgW * scale
        val scaledH = imgH * scale
        val left = (viewW - scaledW) / 2f
        val top = (viewH - scaledH) / 2f
        return RectF(left, top, left + scaledW, top + scaledH)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        drawImage()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        drawImage()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // 特に解放するリソースなし
    }
}
