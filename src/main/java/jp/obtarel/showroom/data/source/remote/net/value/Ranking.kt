/*
 * Carries one ranking snapshot read from JSON: point and rank figures, gap values, a text label
 * and an animation flag. Every field has a default, so an absent key gives 0, false or null.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * text and eventBlockDivisionId are the only nullable fields, so a null division id stands apart
 * from an explicit id of 0.
 */
data class Ranking(
    @JsonProperty("point") val point: Int = 0,
    @JsonProperty("gap") val gap: Int = 0,
    @JsonProperty("lower_gap") val lowerGap: Int = 0,
    @JsonProperty("next_rank") val nextRank: Int = 0,
    @JsonProperty("lower_rank") val lowerRank: Int = 0,
    @JsonProperty("rank") val rank: Int = 0,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("before_rank") val beforeRank: Int = 0,
    @JsonProperty("max_rank") val maxRank: Int = 0,
    @JsonProperty("sequence_num") val sequenceNum: Int = 0,
    @JsonProperty("large_rank") val largeRank: Int = 0,
    @JsonProperty("is_animation") val isAnimation: Boolean = false,

    @JsonProperty("event_block_division_id") val eventBlockDivisionId: Int? = null
): Serializable
