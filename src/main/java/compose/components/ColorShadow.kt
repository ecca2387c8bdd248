/*
 * Adds a modifier that, before the content is drawn, fills the layout bounds with a solid
 * rectangle carrying a shadow layer on the Android framework paint, so the shadow shows around the
 * content. colorShadow only captures its arguments; drawShadow runs on each draw pass and converts
 * the Dp values to pixels with the current draw scope's density.
 */
package compose.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * shadowColor falls back to paintColor. addRect grows the rectangle: Rect(-4f, -4f, 4f, 4f) on a
 * 100×50 px layout gives a rectangle from (-4, -4) to (104, 54).
 */
fun Modifier.colorShadow(
    paintColor: Color,
    shadowColor: Color = paintColor,
    shadowRadius: Dp = 20.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    addRect: Rect = Rect(0f, 0f, 0f, 0f)
): Modifier = this.drawBehind {
    drawShadow(
        paintColor,
        shadowRadius,
        offsetX,
        offsetY,
        shadowColor,
        addRect,
        this
    )
}

private fun drawShadow(
    paintColor: Color,
    shadowRadius: Dp,
    offsetX: Dp,
    offsetY: Dp,
    shadowColor: Color,
    addRect: Rect,
    drawScope: DrawScope
) {
    val canvas: Canvas = drawScope.drawContext.canvas
    val composePaint: Paint = Paint()

    // setShadowLayer is only on the framework paint, and a new Paint is built on every draw.
    composePaint.asFrameworkPaint().apply {
        color = paintColor.toArgb()
        setShadowLayer(
            with(drawScope) { shadowRadius.toPx() },
            with(drawScope) { offsetX.toPx() },
            with(drawScope) { offsetY.toPx() },
            shadowColor.toArgb()
        )
    }
    // addRect is added to the bounds of the drawn area
    canvas.drawRect(
        addRect.left + 0f,
        addRect.top + 0f,
        addRect.right + drawScope.size.width,
        addRect.bottom + drawScope.size.height,
        composePaint
    )
}
