/*
 * Draws a caption that explains mission reloading: an accent-coloured strip with a small triangle
 * at its top end, set on the secondary background layer. The public composable stacks a Canvas and
 * the text strip in one Box. The private helper paints the triangle into that Canvas in the same
 * accent colour as the strip.
 */
package mission.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import jp.obtarel.showroom.R
import theme.AppTheme

@Composable
fun MissionReloadDescription(modifier: Modifier = Modifier) {
    // Read once here so that the triangle and the strip share the same colour.
    val color = AppTheme.colors.accent.primary
    Box(
        modifier = modifier.background(AppTheme.colors.background.base.layer.secondary),
        contentAlignment = Alignment.TopStart,
    ) {
        // A 24.dp square placed at the top end and inset 20.dp from the right edge; the triangle
        // is drawn inside it.
        Canvas(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 20.dp)
                .size(24.dp),
            onDraw = { drawTriangleBackground(color, this) },
        )

        // The 4.dp top padding starts the strip below the canvas top. Because this Box is drawn
        // after the Canvas, the strip covers the part of the triangle it overlaps and leaves the
        // tip showing above it.
        Box(
            modifier = Modifier.padding(top = 4.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Box(
                modifier = Modifier
                    .background(color)
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(id = R.string.L_MISSION_RELOAD_DESCRIPTION),
                    color = AppTheme.colors.text.onAccent,
                    fontWeight = FontWeight.Medium,
                    style = AppTheme.typography.caption,
                )
            }
        }
    }
}

// Upward-pointing triangle with rounded corners, filling the canvas bounds.
private fun drawTriangleBackground(color: Color, drawScope: DrawScope) {
    val width = drawScope.size.width
    val height = drawScope.size.height

    // The corners sit at bottom-left, top-centre and bottom-right of the canvas; on a 48×48 px
    // canvas that gives (0,48), (24,0) and (48,48).
    val trianglePath = Path().apply {
        moveTo(0f, height)
        lineTo(width / 2, 0f)
        lineTo(width, height)
        lineTo(0f, height)
        close()
    }

    // Drawing on the raw canvas with a Paint lets the filled shape carry a PathEffect.
    val canvas = drawScope.drawContext.canvas
    canvas.drawOutline(
        outline = Outline.Generic(trianglePath),
        paint = Paint().apply {
            this.color = color
            // Rounds every corner with a 2.dp radius, converted to pixels through the draw scope's
            // density.
            pathEffect = PathEffect.cornerPathEffect(with(drawScope) { 2.dp.toPx() })
        },
    )
}
