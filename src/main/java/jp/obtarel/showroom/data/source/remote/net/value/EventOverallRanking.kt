/*
 * Carries an event's rank and higher_gap from JSON; both default to zero when constructed without
 * arguments.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class EventOverallRanking(
        @JsonProperty("rank")
        val rank: Int = 0,
        @JsonProperty("higher_gap")
        val higherGap: Int = 0
): Serializable
