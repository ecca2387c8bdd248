/*
 * Draws a numbered heading: a translucent-black circle holding value as decimal text, then the
 * label. Both texts use SRMaterialTheme's primaryText color at medium weight. Nothing is stored
 * between compositions.
 */
package jallatec

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SRMaterialTheme

@Composable
fun progressTitle(value: Int, label: String) {
    // The row starts at the left and centers the circle and label vertically, so texts of
    // different heights line up.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // Circle sized to the font scale
        Box(
            modifier = Modifier
                .width(with(LocalDensity.current) { 24.sp.toDp() })
                .clip(CircleShape)
                .background(Color(0x48000000)),
            contentAlignment = Alignment.Center
        ) {
            // The circle's width is 24sp converted to dp, so it tracks the user's font scale. For
            // example, it is 24dp at scale 1.0 and 36dp at 1.5. This number uses the title style,
            // while the label uses the body style.
            Text(
                text = value.toString(),
                textAlign = TextAlign.Center,
                style = SRMaterialTheme.typography.title.copy(
                    color = SRMaterialTheme.colors.primaryText,
                    fontWeight = FontWeight.Medium,
                )
            )
        }
        // This is a fixed 4dp gap between the circle and the label, and it does not scale with
        // font size.
        Spacer(Modifier.width(4.dp))
        Text(
            text = label,
            style = SRMaterialTheme.typography.body.copy(
                color = SRMaterialTheme.colors.primaryText,
                fontWeight = FontWeight.Medium,
            )
        )
    }
}
