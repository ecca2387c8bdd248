/*
 * Draws a clickable pill-shaped help button: a small accent circle holding a question mark,
 * followed by a label. The outer Box owns the shape, border, background and click handling. The
 * inner Row only lays out the badge and label with fixed padding. Callers adjust it through the
 * modifier and text style without changing that structure.
 */
package compose.components

import theme.AppTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun HelpButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = AppTheme.typography.caption,
    borderWidth: Dp = 1.dp,
    borderColor: Color = AppTheme.colors.border.primary,
    backgroundColor: Color = AppTheme.colors.background.primary,
    badgeColor: Color = AppTheme.colors.accent.primary,
) {
    // CircleShape rounds corners by half the shorter side, so this box, wider than it is tall,
    // becomes a pill. The caller's modifier is chained last, so any padding it adds falls inside
    // the border and the click area.
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .border(borderWidth, borderColor, CircleShape)
            .background(backgroundColor)
            .clickable(interactionSource = remember { MutableInteractionSource() }, ripple(bounded = false), role = Role.Button) {
                // The interaction source is remembered, so press state survives recomposition.
                // Because clip precedes clickable, the unbounded ripple stays inside the pill
                // outline.
                onClick()
            }
            .then(modifier)
    ) {
        Row (
            modifier = Modifier.padding(vertical = 6.dp, horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Circular "?" badge in front of the label
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .clip(CircleShape)
                    .background(badgeColor),
                contentAlignment = Alignment.Center
            ) {
                // Always uses the caption style in the onAccent color, whatever textStyle is
                // given, so the mark contrasts with badgeColor.
                Text(
                    text = "？",
                    style = AppTheme.typography.caption.copy(color = AppTheme.colors.text.onAccent)
                )
            }
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = label,
                style = textStyle
            )
        }
    }
}
