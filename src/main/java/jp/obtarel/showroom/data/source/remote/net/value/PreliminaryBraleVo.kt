/*
 * Holds one event's ranking data read from JSON. Jackson maps each snake_case key to a property,
 * so ended_at fills endAt and event_ranking fills eventOverallRanking. Every property has a
 * default, and the nested rankings and lists are nullable.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Java serialization of an instance also writes its nested ranking objects, so those types must be
 * Serializable too or writing fails.
 */
data class PreliminaryBraleVo(
    @JsonProperty("event_id")
    val eventId: Int = 0,
    @JsonProperty("event_url")
    val eventUrl: String = "",
    @JsonProperty("image")
    val image: String = "",
    @JsonProperty("started_at")
    val startedAt: Long = 0,
    @JsonProperty("ended_at")
    val endAt: Long = 0,
    @JsonProperty("event_ranking")
    val eventOverallRanking: EventOverallRanking? = EventOverallRanking(),
    @JsonProperty("event_block_division_ranking")
    val eventBlockDivisionRanking: EventBlockDivisionRanking? = EventBlockDivisionRanking(),
    @JsonProperty("event_period_ranking")
    val eventPeriodRanking: List<PeriodRankingData>? = emptyList(),
    @JsonProperty("event_block_period_division_ranking")
    val eventBlockPeriodDivisionRanking: List<PeriodRankingData>? = emptyList(),
    @JsonProperty("event_gift_ranking")
    val eventGiftRanking: List<RankingGiftData>? = emptyList(),
) : Serializable
