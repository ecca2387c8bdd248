/*
 * Draws a short text label inside a TriangleBubbleShape, plus a variant that scales the bubble in
 * and out. Fill and border use the same triangle height, so their outlines match. The inner
 * padding reserves that height below the text so the text stays clear of the triangle.
 */
package app.room.menu

import palette.ColorPalette
import app.theme.SRTheme
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun drawBubbleText(
    text : String,
    modifier: Modifier = Modifier,
) {
    // This one value feeds the fill shape, the border shape and the bottom padding, so changing it
    // keeps all three in step.
    val trianlgleHeight = 7.dp
    Box(
        modifier = modifier
            .background(ColorPalette.primaryColor.copy(alpha = 0.8f), TriangleBubbleShape(triangleHeightDp = trianlgleHeight))
            .border(1.dp, SRTheme.colors.border.primary, TriangleBubbleShape(triangleHeightDp = trianlgleHeight))
    ) {
        Box(
            modifier = Modifier.padding(start = 4.dp, top = 1.dp, end = 4.dp, bottom = trianlgleHeight + 1.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = SRTheme.colors.text.primary,
                style = SRTheme.typography.body,
                textAlign = TextAlign.Center,
            )
        }
    }
}


@Composable
fun drawAnimatedBubbleText(
    text : String,
    modifier: Modifier = Modifier,
    visible : Boolean = false
) {
    // Hidden unless the caller passes visible = true; the entry spring's 0.75 damping ratio is
    // below 1, so the scale overshoots slightly before settling.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = scaleIn(animationSpec = spring(dampingRatio = 0.75f, stiffness = 200f)),
        exit = scaleOut()
    ) {
        drawBubbleText(text)
    }
}
