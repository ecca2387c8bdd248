/*
 * Draws support gauges from a Support value. SupportGageCell frames a label, the bar and a points
 * line in a rounded surface card, and SupportGageBar draws the bar alone so that
 * QuestSupportGageCell can reuse it. A single gageRounded value rounds both the card and the bar.
 */
package cytera.event.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Support

/**
 * The liver-support gauge: the title, a bar filled by currentPoint of goalPoint, and the points.
 */
@Composable
fun SupportGageCell(
    modifier: Modifier = Modifier,
    support: Support,
    gageRounded: Dp,
) {
    // The clip comes before the background so the surface is painted in the rounded shape, and the
    // padding after it insets the content.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(gageRounded))
            .background(SRTheme.colors.surface.primary)
            .padding(8.dp),
    ) {
        Text(stringResource(R.string.L_SUPPORT_POINT), style = SRTheme.typography.label, color = SRTheme.colors.text.primary)
        SupportGageBar(support, gageRounded)
        Text("${support.currentPoint} / ${support.goalPoint}", style = SRTheme.typography.caption, color = SRTheme.colors.text.secondary)
    }
}

/** The bar alone; an achieved or goal-less support shows full. */
@Composable
internal fun SupportGageBar(support: Support, gageRounded: Dp) {
    // An achieved support, or a goal of zero or less, fills the bar, which also keeps the division
    // off a zero goal. Otherwise the fraction is current over goal, clamped to the range 0 to 1:
    // 120 of 500 gives 0.24, and 600 of 500 clamps to 1.
    val fraction = if (support.isAchieved || support.goalPoint <= 0) 1f
        else (support.currentPoint.toFloat() / support.goalPoint).coerceIn(0f, 1f)
    // The outer box is the track: 8.dp tall, full width, in the progress colour at 20% alpha.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .height(8.dp)
            .clip(RoundedCornerShape(gageRounded))
            .background(SRTheme.colors.progress.color.copy(alpha = 0.2f)),
    ) {
        // The inner box covers that fraction of the track's width in the full progress colour.
        Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(fraction).background(SRTheme.colors.progress.color))
    }
}
