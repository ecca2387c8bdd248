/*
 * Holds the rank gauge's fill ratio, three rank labels and their ranges, each defaulting to empty
 * or NONE.
 */
package profile.compose

import jp.obtarel.showroom.data.source.remote.net.value.ShowRankRange

data class ShowRankGaugeState(
    /**
     * 次のランクへの達成率（0.0 - 1.0）
     */
    val achievementRateToNextRank: Float = 0f,
    val currentRank: String = "",
    val prevRank: String = "",
    val nextRank: String = "",
    val currentRankRange: ShowRankRange = ShowRankRange.NONE,
    val prevRankRange: ShowRankRange = ShowRankRange.NONE,
    val nextRankRange: ShowRankRange = ShowRankRange.NONE,
) {
    /**
     * Blank counts as absent, so the mapper's "" for a null neighbour reads as no rank.
     */
    val hasPrevRank: Boolean
        get() = prevRank.isNotBlank()
    val hasNextRank: Boolean
        get() = nextRank.isNotBlank()
}
