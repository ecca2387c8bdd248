/*
 * Draws the placeholder shown when there are no limited missions: a rounded, outlined box with the
 * localized no-mission message centred in bold. The border and the background use the same 10 dp
 * corner shape, so the fill lines up with the outline.
 */
package mission.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import app.theme.SRTheme

@Composable
fun LimitedMissionEmpty(
    modifier: Modifier = Modifier,
) {
    val colors = SRTheme.colors
    val typography = SRTheme.typography

    // The caller's modifier is chained after the border, background and 8 dp padding, so anything
    // it adds applies inside that padded frame.
    Box(
        modifier = Modifier
            .border(1.dp, colors.line.primary, RoundedCornerShape(10.dp))
            .background(colors.surface.primary, RoundedCornerShape(10.dp))
            .padding(8.dp)
            .then(modifier),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.L_NO_LIMITED_MISSION),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = typography.body,
        )
    }
}
