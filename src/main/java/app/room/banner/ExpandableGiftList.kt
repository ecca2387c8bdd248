/*
 * Renders one gift ranking entry as a full-width banner, passing its fields down and turning a
 * banner click into a callback with the entry's ranking id.
 */
package app.room.banner

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.obtarel.showroom.data.source.remote.net.value.GiftRankingData

@Composable
public fun ExpandableGiftList(
    data: GiftRankingData = GiftRankingData(),
    onGiftEventClick: (id: Int) -> Unit = {},
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The id comes from the data of the current composition.
        ImageBannerGiftComponent(
            higherGap = data.higherGap,
            rank = data.rank,
            type = data.type,
            name = data.rankingName,
            onEventClick = { onGiftEventClick(data.giftRankingId) }
        )
    }
}
