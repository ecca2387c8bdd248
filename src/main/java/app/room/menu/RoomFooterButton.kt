/*
 * Renders a footer item 57dp wide that is clickable across its whole width. It stacks an icon box,
 * a label and a 5dp bottom gap. One animated alpha value, 1 when selected and 0.5 otherwise, fades
 * the icon and the label together. Selection also switches the label between bold and normal
 * weight. An optional composable can be layered over the top of the icon box.
 */
package app.room.menu

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

@Composable
fun RoomFooterButton(
    icon: Int,
    label: String,
    selected: Boolean = false,
    content: (@Composable () -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    // This animates toward the new target each time `selected` changes across recompositions,
    // instead of jumping there. The icon and the label both read `alpha.value`, so they stay in
    // step.
    val alpha = animateFloatAsState(if (selected) 1f else 0.5f)
    Column(
        modifier = Modifier
            .width(57.dp)
            .clickable(
                onClick = { onClick() }
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The box is 44dp and the icon is 34dp and anchored to the bottom. That leaves 10dp of
        // space at the top, where the overlay is centred.
        Box(modifier = Modifier.size(44.dp)) {
            // `ContentScale.None` draws the painter at its intrinsic size instead of scaling it to
            // the 34dp bounds. The null content description leaves the text label as the only
            // readable name.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .size(34.dp)
                    .align(Alignment.BottomCenter),
                contentScale = ContentScale.None,
                alpha = alpha.value
            )
            // Optional overlay (e.g. a badge) shown above the icon
            if (content != null) {
                // Declared after the `Image`, so the overlay draws on top of the icon wherever the
                // two overlap.
                Box(modifier = Modifier.align(Alignment.TopCenter)) {
                    content()
                }
            }
        }
        // The label is white, with the same animated alpha as the icon applied to the colour.
        Text(
            text = label,
            color = AppTheme.colors.fixed.white.copy(alpha.value),
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            style = AppTheme.typography.caption,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(5.dp))
    }
}
