/*
 * Draws a small bold caption from the L_FINISH_SOON string resource inside a box with 4 dp rounded
 * corners. The box has a theme accent background and a 1 dp border in the primary text color, and
 * its padding is 4 dp horizontal and 2 dp vertical.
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
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import jp.obtarel.showroom.R

@Composable
fun FinishSoonLabel(modifier: Modifier = Modifier) {
    // The caller's modifier comes after the built-in background, border and padding, so it acts on
    // the padded content inside the frame rather than replacing it.
    Box(
        modifier = Modifier
            .background(
                color = SRTheme.colors.accent().primary().background(),
                shape = RoundedCornerShape(4.dp)
            )
            .border(
                width = 1.dp,
                color = SRTheme.colors.text().primary(),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .then(modifier),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = stringResource(id = R.string.L_FINISH_SOON),
            color = SRTheme.colors.text().primary(),
            fontWeight = FontWeight.Bold,
            style = SRTheme.typography.caption()
        )
    }
}
