/*
 * Draws centered, outlined text by stacking a stroked copy under a filled copy, and wraps it in a
 * scale animation anchored to the bottom center of the full width. Box children draw in order, so
 * the first Text lies underneath. The 2 dp stroke spreads past the glyph edges and leaves a
 * visible rim around the filled text.
 */
package app.room.menu

import app.theme.SRTheme
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun drawInfoText(
    text : AnnotatedString,
    modifier: Modifier = Modifier
){
    Box(
        modifier
            .padding(bottom = 8.dp)
    ) {
        // Stroke takes pixel values, so density converts the dp miter and width to pixels.
        val density = LocalDensity.current

        // Outlined copy of the text, drawn beneath the filled one
        with(density) {
            Text(
                text = text,
                color = SRTheme.colors.text.outline,
                style = SRTheme.typography.body.copy(
                    drawStyle = Stroke(miter = 10.dp.toPx(), width = 2.dp.toPx(), join = StrokeJoin.Round)
                ),
                textAlign = TextAlign.Center,
            )
        }

        // Same text and style without a drawStyle, so the glyphs are filled in the primary color
        // on top of the outline.
        Text(
            text = text,
            color = SRTheme.colors.text.primary,
            style = SRTheme.typography.body,
            textAlign = TextAlign.Center,
        )
    }

}


@Composable
fun drawAnimatedInfoText(
    text : AnnotatedString,
    modifier: Modifier = Modifier,
    visible : Boolean = false
){
    // The full width and BottomCenter alignment keep the text pinned to the bottom middle while it
    // scales; the caller's modifier goes to AnimatedVisibility, not to this Box.
    Box(
        Modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {
        AnimatedVisibility(
            visible = visible,
            modifier = modifier,
            enter = scaleIn(animationSpec = spring(dampingRatio = 0.75f, stiffness = 200f)),
            exit = scaleOut()
        ) {
            drawInfoText(text)
        }
    }
}
