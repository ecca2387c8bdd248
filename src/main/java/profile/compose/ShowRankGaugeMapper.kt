/*
 * Turns a profile into rank gauge state, returning null when there is no league label; the
 * neighbouring rank ranges and the fill ratio come from the profile's ranks and scores.
 */
package profile.compose

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile

internal fun RoomProfile.toShowRankGaugeState(): ShowRankGaugeState? {
    // A non-empty label also keeps a missing neighbour rank, compared as "", from ever matching
    // the league.
    if (this.league_label.isNullOrEmpty()) return null

    // A neighbouring rank in the same league shares the current rank range
    val isNextLeagueUser =
        (next_show_rank_subdivided?.substringBefore("-") ?: "") == this.league_label
    val isPrevLeagueUser =
        (prev_show_rank_subdivided?.substringBefore("-") ?: "") == this.league_label

    val nextRankRange =
        if (isNextLeagueUser) this.currentShowRankRange else this.nextShowRankRange
    val prevRankRange =
        if (isPrevLeagueUser) this.currentShowRankRange else this.prevShowRankRange
    // For example, prev_score 30 and next_score 70 give 30 / 100 = 0.3; a prev_score of zero or
    // less yields 0f.
    val achievementRateToNextRank = if (this.prev_score > 0) {
        this.prev_score / (this.next_score.toFloat() + this.prev_score)
    } else {
        0f
    }
    return ShowRankGaugeState(
        achievementRateToNextRank = achievementRateToNextRank,
        currentRank = this.show_rank_subdivided ?: "",
        prevRank = this.prev_show_rank_subdivided ?: "",
        nextRank = this.next_show_rank_subdivided ?: "",
        currentRankRange = this.currentShowRankRange,
        prevRankRange = prevRankRange,
        nextRankRange = nextRankRange
    )
}
