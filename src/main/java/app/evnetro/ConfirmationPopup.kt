/*
 * Shows a centered confirmation dialog with a bold title, a message, a divider and two stacked
 * outlined buttons, with all texts and both click handlers supplied by the caller. It holds no
 * state and only forwards each button tap to its callback, so the caller decides whether the popup
 * goes away. A full-screen Box centers a width-capped Surface card, and a Column inside the card
 * stacks the content from top to bottom.
 */
package app.evnetro

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import compose.components.Divider
import compose.components.RoundedCornerOutlinedButton
import androidx.compose.foundation.layout.safeDrawingPadding

/**
 * The four text parameters are optional and the two click callbacks are required.
 */
@Composable
fun ConfirmationPopup(
    title: String = "",
    message: String = "",
    positiveText: String = "",
    negativeText: String = "",
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
) {

    // Filling the whole screen, after the safe-drawing insets and a 10dp side margin, is what lets
    // contentAlignment center the card on screen rather than inside a shrink-wrapped parent.
    Box(
        modifier = Modifier.fillMaxSize().safeDrawingPadding().padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        // widthIn before fillMaxWidth caps the card at 320dp. For example, a 400dp-wide screen
        // leaves 380dp after the margins, which is capped to 320dp, while a 300dp screen gives a
        // 280dp card.
        Surface(
            modifier = Modifier
                .widthIn(max = 320.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(size = 10.dp),
            color = SRTheme.colors.background.popup,
            elevation = 1.dp,
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(text = title, style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold))
                Text(text = message, style = SRTheme.typography.body)
                // Equal 10dp spacers on both sides of the divider set the texts apart from the
                // buttons below.
                Spacer(modifier = Modifier.height(10.dp))
                Divider()
                Spacer(modifier = Modifier.height(10.dp))

                // The positive button takes the accent color for both its label and its 1dp
                // border. wrapContentWidth keeps it as wide as its label, and the column's
                // horizontal alignment centers it.
                RoundedCornerOutlinedButton(
                    onClick = onPositiveClick,
                    modifier = Modifier.wrapContentWidth(),
                    text = positiveText,
                    textStyle = SRTheme.typography.body.copy(
                        color = SRTheme.colors.accent.color,
                        fontWeight = FontWeight.Bold,
                    ),
                    border = BorderStroke(width = 1.dp, color = SRTheme.colors.accent.color),
                    contentPadding = PaddingValues(horizontal = 20.dp, vertical = 10.dp),
                )
                // The negative button has no border or color override and sits directly under the
                // positive one, with no spacer between them.
                RoundedCornerOutlinedButton(
                    onClick = onNegativeClick,
                    modifier = Modifier.wrapContentWidth(),
                    text = negativeText,
                    textStyle = SRTheme.typography.body.copy(fontWeight = FontWeight.Bold),
                    contentPadding = PaddingValues(horizontal = 20.dp, vertical = 10.dp),
                )
            }
        }
    }
}
