/*
 * Serializable response pairing a bcsvr host and port with a list of RecommendedLive entries and a
 * nullable next_cursor.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class RecommendedLivesResponse(
    @JsonProperty("bcsvr_host")
    val bcsvrHost: String = "",
    @JsonProperty("bcsvr_port")
    val bcsvrPort: Int = 0,
    @JsonProperty("lives")
    val lives: List<RecommendedLive> = emptyList(),
    @JsonProperty("next_cursor")
    val nextCursor: String? = null
) : Serializable
