/*
 * Describes one awarded trophy; the JSON key room_trophy_id is exposed as id, and both strings
 * default to empty.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class EventAward(
    @JsonProperty("room_trophy_id") val id: Int = 0,
    @JsonProperty("image_url") val imageUrl: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("awarded_at") val awardedAt: Long = 0
) : Serializable
