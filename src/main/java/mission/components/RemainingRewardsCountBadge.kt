/*
 * Shows a count as bold white 13 sp text centered in a circular badge whose color comes from the
 * theme.
 */
package mission.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SRTheme

@Composable
fun RemainingRewardsCountBadge(count: Int) {
    // The badge is at least 18 dp on each side; larger numbers widen it with 2 dp of side padding,
    // which stretches the circle into a pill shape.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .background(SRTheme.colors.badge().background(), CircleShape)
            .sizeIn(minWidth = 18.dp, minHeight = 18.dp)
            .padding(horizontal = 2.dp)
    ) {
        // Setting the line height equal to the font size keeps the text box tight within the 18 dp
        // minimum.
        Text(
            text = count.toString(),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 13.sp,
        )
    }
}
