/*
 * Holds a named division's rank and higher_gap, read from JSON; each property has a default, so it
 * can be built with no arguments.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class EventBlockDivisionRanking(
        @JsonProperty("name")
        val name: String = "",
        @JsonProperty("rank")
        val rank: Int = 0,
        @JsonProperty("higher_gap")
        val higherGap: Int = 0
): Serializable
