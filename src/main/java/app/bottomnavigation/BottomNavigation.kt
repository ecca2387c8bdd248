/*
 * Builds a full-width bottom bar: a Box paints a soft gradient shadow just above its own top edge,
 * fills its area with the theme background and centers a Row that holds the caller's items. The
 * Row spaces those items evenly, aligns them to its bottom edge and reserves room for the system
 * navigation bar.
 */
package app.bottomnavigation

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

@Composable
fun BottomNavigation(
    content: @Composable RowScope.() -> Unit
) {
    // The shadow is drawn at negative y, outside the Box's bounds, so the background drawn over
    // the Box's own area never covers it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Soft shadow drawn in the 13dp strip above the bar
                drawRect(
                    topLeft = Offset(0f, -13.dp.toPx()),
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.Transparent, Color.Black.copy(alpha = 0.1f)
                        ), startY = -13.dp.toPx(), endY = 0f
                    ), size = Size(size.width, 13.dp.toPx())
                )
            }
            .background(SRTheme.colors.base.background),
        contentAlignment = Alignment.Center
    ) {
        // navigationBarsPadding comes before height, so the inset is added outside the 60dp and
        // items always get a 60dp-tall area; with a 48dp inset the bar measures 60 + 48 = 108dp.
        Row(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding()
                .height(60.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Bottom,
            content = content
        )
    }
}
