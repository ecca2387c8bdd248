/*
 * Draws the first three entries of a battle ranking as overlapping avatar circles in one clickable
 * Box. Each circle is ringed by its rank's gradient and placed lower the worse its rank. The whole
 * cluster is shifted down by 46dp times size and scaled by size, anchored at its top-left corner
 * when isReversed and at its top-right corner otherwise.
 */
package app.battle.gauge

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.battle.BattleRankingUserData
import coil.compose.AsyncImage
import app.util3.DeviceUtils

@Composable
fun Top3UserRanking(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isReversed: Boolean,
    top3UserRanking: List<BattleRankingUserData>,
    size: Float,
) {
    // Reversed so the first entry is drawn last, on top of the others.
    val top3Users = top3UserRanking.take(3).reversed()

    // An empty list composes nothing, not even the clickable area.
    if (top3Users.isNotEmpty()) {
        // clickable comes before padding, so the 10dp padding is part of the tap target.
        Box(
            modifier = modifier
                .offset(y = 46.dp * size)
                .graphicsLayer(
                    scaleX = size,
                    scaleY = size,
                    transformOrigin = if (isReversed) TransformOrigin(0f, 0f) else TransformOrigin(1f, 0f),
                )
                .clickable { onClick() }
                .padding(10.dp)
        ) {
            // The list index is unused: vertical position comes from rank, so two entries with the
            // same rank overlap exactly.
            top3Users.forEachIndexed { _, user ->
                val rankConfig = RankConfigs.getRankConfig(user.rank)
                val paddingTop = when (user.rank) {
                    1 -> 0.dp
                    2 -> 22.dp
                    3 -> 44.dp
                    else -> 0.dp
                }
                // Ranks outside 1 to 3 have no brush and are skipped, so fewer than three circles
                // may show.
                if (rankConfig != null) {
                    Box(
                        modifier = Modifier
                            .padding(top = paddingTop)
                            .size(26.dp)
                            .clip(CircleShape)
                            .background(rankConfig),
                        contentAlignment = Alignment.Center
                    ) {
                        // The 26dp circle behind the 24dp avatar leaves a 1dp gradient ring; an
                        // empty avatarImage falls back to the path built from avatarId.
                        AsyncImage(
                            model = user.avatarImage.ifEmpty { DeviceUtils.getAvatarPath(user.avatarId) },
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape)
                                .background(Color.White),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        }
    }
}
