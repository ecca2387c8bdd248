/*
 * Draws a compact rounded back button, a tinted left arrow beside the localized back label, and
 * forwards taps to the caller's onClick with no state of its own.
 */
package app.pastevent.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import app.theme.SRTheme

@Composable
fun PastEventDetailScreenBackButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Clipping comes before clickable so the touch ripple stays inside the 6dp rounded corners,
    // and padding comes last so it sits inside both the filled background and the tappable area.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable { onClick() }
            .background(SRTheme.colors.background.button.fill.secondary)
            .padding(horizontal = 4.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The arrow is tinted with the primary text colour so it always matches the label beside
        // it.
        Image(
            painter = painterResource(id = R.drawable.ic_left_arrow),
            // should not read out content description
            contentDescription = "",
            modifier = Modifier.size(width = 9.dp, height = 14.dp),
            colorFilter = ColorFilter.tint(SRTheme.colors.text.primary),
        )
        // The 10sp line height overrides the small style's own value so the text stays vertically
        // tight inside the short button row.
        Text(
            text = stringResource(id = R.string.L_AGE_INPUT_ACTION_BACK),
            style = SRTheme.typography.small.copy(
                fontWeight = FontWeight.Bold,
                lineHeight = 10.sp,
            ),
        )
    }
}
