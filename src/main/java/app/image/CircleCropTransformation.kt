/*
 * Crops a bitmap to a centred circle whose diameter is its shorter edge, by drawing a filled
 * circle and then compositing the bitmap over it.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import coil.size.Size

class CircleCropTransformation : Transformation {

    override val key: String = CircleCropTransformation::class.java.name

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

        val minPixelSize = minOf(input.width, input.height)
        val radius = minPixelSize / 2f
        val output = Bitmap.createBitmap(minPixelSize, minPixelSize, input.config ?: Bitmap.Config.ARGB_8888)

        val canvas = Canvas(output)
        canvas.drawCircle(radius, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Centres the input: a 200x100 input gives radius 50 and is drawn at (-50, 0), so 50
        // pixels are cut from each side.
        canvas.drawBitmap(input, radius - input.width / 2f, radius - input.height / 2f, paint)

        return output
    }

    /**
     * All instances are equal, which matches their shared key.
     */
    override fun equals(other: Any?) = other is CircleCropTransformation

    override fun hashCode() = javaClass.hashCode()
}
