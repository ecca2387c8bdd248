/*
 * Lays out one landscape gift-ranking banner in a full-width column, aligned to the top and start,
 * and fills it from a single GiftRankingData value.
 */
package app.preliminary.landscape

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import jp.obtarel.showroom.data.source.remote.net.value.GiftRankingData

@Composable
fun ExpandableGiftListLandscape(
    data: GiftRankingData = GiftRankingData(),
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fields pass through as they are: higherGap becomes currentRank, rank becomes
        // nextRank, and type and rankingName are unchanged.
        ImageBannerGiftComponentLandscape(
            currentRank = data.higherGap,
            nextRank = data.rank,
            type = data.type,
            userName = data.rankingName
        )
    }
}
