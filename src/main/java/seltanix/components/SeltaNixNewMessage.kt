/*
 * Shows a tappable notice that fades in and out with the visible flag, with the title above the
 * message as two centered lines on a translucent rounded background.
 */
package seltanix.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import app.theme.color04

/**
 * Since visible defaults to false, nothing appears unless callers pass true; the given modifier
 * applies to the animated wrapper, not the inner box.
 */
@Composable
internal fun SeltaNixNewMessage(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    title: String = "",
    message: String = "",
    onLayoutClicked: () -> Unit,

) {
    return AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Padding comes before background and clickable, so the outer 10 dp margin stays
        // transparent and ignores taps.
        Box(
            modifier = Modifier
                .padding(10.dp)
                .background(
                    color04.copy(alpha = 0.7F),
                    RoundedCornerShape(5.dp)
                )
                .clickable { onLayoutClicked() },
            contentAlignment = Alignment.Center
        ) {
            // With wrapping off and at most two lines, long text does not spill onto extra lines,
            // and a line break inside the title pushes the message out of view; an empty title
            // leaves a blank first line.
            Text(
                text = "$title\n$message",
                modifier = Modifier.padding(5.dp),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 2,
                style = SRThemeOld.typography.body.copy(
                    color = SRThemeOld.colors.text,
                    textAlign = TextAlign.Center
                ),
            )
        }
    }
}
