/*
 * Draws a horizontal progress bar with rounded ends. A full-width track is drawn first, then a
 * fill from the start edge to the progress fraction. Both are single lines whose stroke is as
 * thick as the canvas is tall. The composable sizes a Canvas to its Box and adds progress
 * semantics. The DrawScope extension turns the fractions into pixel positions and mirrors them for
 * right-to-left layouts.
 */
package compose.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.LayoutDirection
import theme.SRAppTheme

@Composable
fun RoundedLinearProgressIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = SRAppTheme.colors.primary,
    trackColor: Color = Color(0xFFC4C4C4)
) {
    Box(modifier = modifier) {
        Canvas(
            modifier = Modifier.progressSemantics(progress).matchParentSize()
        ) {
            drawRoundedLinearIndicator(startFraction = 0f,
                endFraction = 1f,
                color = trackColor,
                strokeWidth = size.height)
            // This is drawn after the track, so the fill paints on top of it.
            drawRoundedLinearIndicator(startFraction = 0f,
                endFraction = progress,
                color = color,
                strokeWidth = size.height)
        }
    }
}

fun DrawScope.drawRoundedLinearIndicator(startFraction: Float,
                                         endFraction: Float,
                                         color: Color,
                                         strokeWidth: Float) {
    val width = size.width
    val height = size.height
    // Start drawing from the vertical center of the stroke
    val yOffset = height / 2

    // Inset both ends by half the stroke so the round caps stay inside the bounds
    val barCapOffset = strokeWidth / 2 / width
    // For example, with width 200 and stroke 10, the offset is 0.025. Fractions 0 and 1 become
    // 0.025 and 0.975, so the line runs from x 5 to 195, and the 5-pixel round caps reach exactly
    // 0 and 200.
    val adjustedStart = startFraction + barCapOffset
    val adjustedEnd = endFraction - barCapOffset

    val isLtr = layoutDirection == LayoutDirection.Ltr
    // In right-to-left layouts the range is flipped. Start 0.025 and end 0.5 at width 200 give
    // barStart 100 and barEnd 195, so the fill grows from the right edge.
    val barStart = (if (isLtr) adjustedStart else 1f - adjustedEnd) * width
    val barEnd = (if (isLtr) adjustedEnd else 1f - adjustedStart) * width
    drawLine(color = color,
        start = Offset(barStart, yOffset),
        end = Offset(barEnd, yOffset),
        strokeWidth = strokeWidth,
        cap = StrokeCap.Round)
}
