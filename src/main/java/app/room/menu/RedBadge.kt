/*
 * Draws white caption text on a red pill with rounded corners. A 2dp gap follows the pill inside a
 * column, and the caller's modifier applies to that column.
 */
package app.room.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTheme

@Composable
fun RedBadge(modifier: Modifier = Modifier, text: String) {
    Column(
        modifier = modifier,
    ) {
        // `background` comes before `padding`, so the red also fills the 2dp side padding. With a
        // minimum height of 12dp and a 10dp corner radius, a short pill gets fully rounded ends,
        // and longer text stretches it sideways.
        Box(
            modifier = Modifier
                .background(color = Color(0xFFFF3E56), shape = RoundedCornerShape(10.dp))
                .padding(horizontal = 2.dp, vertical = 0.dp)
                .heightIn(min = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // A `lineHeight` of 8sp overrides the caption style's line height, which keeps the
            // pill close to its 12dp minimum.
            Text(
                text = text,
                color = AppTheme.colors.fixed.white,
                lineHeight = 8.sp,
                style = AppTheme.typography.caption
            )
        }
        // This spacer adds 2dp below the pill, so the badge's total height is the pill's height
        // plus 2dp.
        Spacer(Modifier.height(2.dp))
    }
}
