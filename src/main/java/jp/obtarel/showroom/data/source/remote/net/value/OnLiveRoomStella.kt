/*
 * Jackson-mapped, serializable stella record for a live room; stella_id maps to stellaId, and
 * missing fields default to 0 or empty strings.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class OnLiveRoomStella(
    @JsonProperty("stella_id")
    val stellaId: Int = 0,
    @JsonProperty("room_genre_name")
    val roomGenreName: String = "",
    @JsonProperty("image_url")
    val imageUrl: String = "",
    @JsonProperty("description")
    val description: String = "",
) : Serializable
