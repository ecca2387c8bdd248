/*
 * Maps one gift ranking entry from JSON: an id, a list of image strings and a rank, each zero or
 * empty when absent.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class RankingGiftData(
    @JsonProperty("event_gift_ranking_id") val eventGiftRankingId : Int = 0,
    @JsonProperty("gift_images") val giftImages: List<String> = emptyList(),
    @JsonProperty("rank") val rank: Int = 0
): Serializable
