/*
 * Draws a horizontal rounded progress bar: an outer box forms the track in the background colour,
 * and an inner box fills a fraction of its width in the bar colour.
 */
package jallatec

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ProgressBar(
    progress: Float,
    barColor: Color = Color(0xFF00FF77),
    backgroundColor: Color = Color(0xFF40A561)
) {
    // Out-of-range input is clamped so the fill never runs past the track or below empty: 1.4
    // draws a full bar and -0.2 an empty one.
    val clampedProgress = progress.coerceIn(0f, 1f)
    // Clipping the track to a 50 percent rounded shape gives pill-shaped ends, and because the
    // clip sits on the track, it also rounds the inner fill.
    Box(
        modifier = Modifier
            .height(12.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(50))
            .background(backgroundColor),
        contentAlignment = Alignment.CenterStart
    ) {
        // Aligned to the start, the fill grows from the start edge, so a progress of 0.25 covers a
        // quarter of the track width at full height.
        Box(
            modifier = Modifier
                .fillMaxWidth(clampedProgress)
                .fillMaxHeight()
                .background(barColor)
        )
    }
}
