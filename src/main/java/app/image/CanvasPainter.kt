package app.image

import android.graphics.Canvas

/**
 * Implementations draw straight onto a canvas supplied by the caller.
 */
interface CanvasPainter {
    /**
     * Paint onto the recipient canvas.
     *
     * @return A suggestion of what the result Bitmap's transparency is likely to be.
     */
    fun paint(canvas: Canvas): Transparency
}
