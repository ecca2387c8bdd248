/*
 * Draws a tappable field-like row with a "#" icon and placeholder text, and calls onClick when
 * tapped. The single enabled flag both dims the row and turns off its click handling, so a
 * disabled button stays visible but does nothing.
 */
package livetag.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import theme.AppTheme

/**
 * Used in this file only as the colour of the row's 1dp rounded border.
 */
val BackgroundColor = Color(color = 0xFFEFEFEF)
val PlaceholderColor = Color(color = 0xFF999999)

@Composable
fun LiveTagInputButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Modifier order matters here. Alpha comes first, so it fades the background, border and text
    // together. Background and border come before padding, so they cover the padded area.
    // Clickable also comes before padding, so the whole padded row responds to taps.
    Row(
        modifier = modifier
            .alpha(
                alpha = if (enabled) {
                    1f
                } else {
                    // When disabled, the whole row is drawn at 20% opacity.
                    0.2f
                }
            )
            .background(color = Color.White, shape = RoundedCornerShape(6.dp))
            .border(width = 1.dp, color = BackgroundColor, shape = RoundedCornerShape(6.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(12.dp),
    ) {
        // アイコン
        Text(
            "#",
            fontWeight = FontWeight.Bold,
            style = AppTheme.typography.input().copy(color = AppTheme.colors.iconText())
        )

        Spacer(modifier = Modifier.width(8.dp))

        // プレースホルダー
        Text(
            stringResource(R.string.L_INPUT_LIVE_TAG_PLACEHOLDER),
            fontWeight = FontWeight.Bold,
            style = AppTheme.typography.input().copy(color = PlaceholderColor)
        )
    }
}
