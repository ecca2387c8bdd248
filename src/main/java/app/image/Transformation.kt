package app.image

import android.graphics.Bitmap
import coil.size.Size

/**
 * Implementations must keep key stable, because cached results are identified by it.
 */
interface Transformation {
    /** A cache key that uniquely identifies this transformation. */
    val key: String

    /**
     * Apply this transformation and return the transformed [Bitmap].
     */
    suspend fun transform(input: Bitmap, size: Size): Bitmap
}
