package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Here "event_ranking" maps to a whole PreliminaryBraleVo, unlike the same key inside that
 * class.
 */
data class PreliminaryEventResponse(
    @JsonProperty("event_ranking")
    val preliminaryBraleVo: PreliminaryBraleVo? = PreliminaryBraleVo(),
    @JsonProperty("room_genre_ranking")
    val preliminaryGenreRanking: PreliminaryGenreRanking? = PreliminaryGenreRanking(),
    @JsonProperty("gift_ranking")
    val preliminaryGiftRanking: List<GiftRankingData>? = emptyList()
) : Serializable
