package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * ランキングのAPIレスポンス
 */
data class PeriodRankingData(
    @JsonProperty("name")
    val name: String = "",
    @JsonProperty("rank")
    val rank: Int = 0,
    @JsonProperty("started_at")
    val startedAt: Long = 0,
    @JsonProperty("ended_at")
    val endAt: Long = 0,
) : Serializable
