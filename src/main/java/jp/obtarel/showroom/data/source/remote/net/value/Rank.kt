/*
 * A Serializable, Jackson-bound entry made of rank, an integer ymd and a Long higher_gap, each
 * defaulting to zero.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class Rank(
    @JsonProperty("rank") val rank: Int = 0,
    @JsonProperty("ymd") val ymd: Int = 0,
    @JsonProperty("higher_gap") val higherGap: Long = 0L
) : Serializable
