/*
 * Gift ranking position decoded from JSON. Every field has a default, so missing keys give zero,
 * an empty name or None.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import java.io.Serializable

import app.deserializer.GiftRankingTypeDeserializer

data class GiftRankingData(
    @JsonProperty("gift_ranking_id")
    val giftRankingId: Int = 0,

    @JsonProperty("type")
    @JsonDeserialize(using = GiftRankingTypeDeserializer::class)
    val type: GiftRankingType = GiftRankingType.None,

    @JsonProperty("ranking_name")
    val rankingName: String = "",

    @JsonProperty("rank")
    val rank: Int = 0,

    @JsonProperty("higher_gap")
    val higherGap: Int = 0
) : Serializable
