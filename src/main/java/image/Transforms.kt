package image

import android.graphics.Bitmap
import android.graphics.Canvas
import coil.size.Size
import coil.transform.Transformation

/** Blurs by shrinking the image by the given rate and scaling it back up with filtering. */
class BlurTransform(private val rate: Float) : Transformation {
    override val cacheKey = "blur-$rate"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val small = Bitmap.createScaledBitmap(
            input,
            (input.width / rate).toInt().coerceAtLeast(1),
            (input.height / rate).toInt().coerceAtLeast(1),
            true
        )
        return Bitmap.createScaledBitmap(small, input.width, input.height, true)
    }
}

/** Lays a color over the image; a translucent color darkens or tints it. */
class OverlayColorTransform(private val color: Int) : Transformation {
    override val cacheKey = "overlay-$color"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val output = input.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(output).drawColor(color)
        return output
    }
}

/** Fills the transparent parts of the image with a color. */
class FillColorTransform(private val color: Int) : Transformation {
    override val cacheKey = "fill-$color"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val output = Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawColor(color)
        canvas.drawBitmap(input, 0f, 0f, null)
        return output
    }
}
