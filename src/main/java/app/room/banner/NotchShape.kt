package app.room.banner

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Square on the right, rounded on the left, where the curve is half of an ellipse filling the full
 * bounds. At 40x40, a 20-wide rectangle meets a semicircle of radius 20.
 */
class NotchShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline = Outline.Generic(Path().apply {
        reset()

        // Top right corner
        moveTo(size.width, 0f)
        // Along the top edge to the middle
        lineTo(size.width / 2, 0f)
        // Half ellipse over the left side, ending at the bottom middle
        arcTo(
            rect = Rect(
                topLeft = Offset(0f, 0f),
                bottomRight = Offset(size.width, size.height)
            ),
            startAngleDegrees = 270f,
            sweepAngleDegrees = -180f,
            forceMoveTo = false
        )
        // Bottom right corner
        lineTo(size.width, size.height)

        lineTo(size.width, 0f)

        close()
    })
}
