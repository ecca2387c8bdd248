/*
 * Draws an optional text label in a gradient-brushed button style, followed by a small circular
 * gradient badge holding a tinted arrow icon. It takes no click handler, so callers such as
 * SpeechBubbles handle taps on an enclosing element.
 */
package app.quest.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import app.theme.SRTheme

/**
 * The default style paints the text with the primary gradient brush, centered, with a 10sp line
 * height; a caller passing its own style loses these settings unless it sets them again.
 */
@Composable
fun GradientButton(
    modifier: Modifier = Modifier,
    text: String = "",
    style: TextStyle = SRTheme.typography.button.copy(
        brush = SRTheme.colors.gradient.primary,
        textAlign = TextAlign.Center,
        lineHeight = 10.sp,
    ),
    enabled: Boolean = true,
) {
    // spacedBy(2dp) only adds gaps between children, so with the label hidden the arrow gets no
    // extra space.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // the label is only shown when enabled; the arrow is always drawn
        if (enabled) {
            Text(
                text = text,
                maxLines = 1,
                style = style,
            )
        }

        // background comes before padding, so the gradient circle fills the full 10dp while the
        // 2dp padding leaves 6dp for the arrow, tinted with the inverse text color.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(10.dp)
                .background(brush = SRTheme.colors.gradient.primary, shape = CircleShape)
                .padding(2.dp),
            colorFilter = ColorFilter.tint(SRTheme.colors.text.inverse),
        )
    }
}
