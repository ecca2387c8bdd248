/*
 * Shows a bubble-shaped label with the localized text that a mission reward was received, fading
 * it in and out. The public composable wraps the private one in AnimatedVisibility, which takes
 * its size from the given DpSize and shows or hides on the visible flag. The private composable
 * draws the bubble from a TriangleBubbleShape with its triangle placed by TrianglePosition.Right
 * at 40.dp. It fills the bubble with the primary background, outlines it in the accent color and
 * draws the text in that accent color.
 */
package mission.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.room.menu.TriangleBubbleShape
import app.room.menu.TriangleBubbleShape.TrianglePosition
import app.theme.SRTheme
import jp.obtarel.showroom.R

@Composable
fun RewardReceivedMessage(
    modifier: Modifier = Modifier,
    size: DpSize = DpSize.Unspecified,
    visible: Boolean = false,
) {
    // Size is applied before the caller's modifier. With the default DpSize.Unspecified, neither
    // dimension is constrained, so the bubble's own content sets the size.
    AnimatedVisibility(
        visible = visible,
        modifier = Modifier
            .size(size.width, size.height)
            .then(modifier),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The inner bubble gets no modifier, so sizing and caller styling stay on the animated
        // container.
        RewardReceivedMessage()
    }
}

@Composable
private fun RewardReceivedMessage(modifier: Modifier = Modifier) {
    // remember keeps one shape across recompositions, and both the background and the border use
    // it, so the fill and the outline trace the same bubble.
    val shape = remember {
        TriangleBubbleShape(
            triangleHeightDp = 8.dp,
            trianglePosition = TrianglePosition.Right(40.dp)
        )
    }

    // The background is drawn before the border, so the 1.dp accent outline sits over the fill.
    // Caller modifiers are appended after both.
    Box(
        modifier = Modifier
            .background(
                color = SRTheme.colors.background.base.primary,
                shape = shape
            )
            .border(
                width = 1.dp,
                color = SRTheme.colors.accent.primary,
                shape = shape
            )
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // This must match triangleHeightDp in the shape above. The bottom padding reserves it plus
        // 2.dp, giving 10.dp below the text against 2.dp above.
        val triangleHeight = 8.dp

        Box(
            modifier = Modifier.padding(
                start = 6.dp,
                top = (2.dp),
                end = 6.dp,
                bottom = triangleHeight + 2.dp
            ),
            contentAlignment = Alignment.CenterStart
        ) {
            // Center alignment only arranges lines within the text's own width. The enclosing Box
            // places the text block at CenterStart.
            Text(
                text = stringResource(R.string.L_MISSION_REWARD_RECEIVED),
                color = SRTheme.colors.accent.primary,
                textAlign = TextAlign.Center,
                style = SRTheme.typography.label,
            )
        }
    }
}
