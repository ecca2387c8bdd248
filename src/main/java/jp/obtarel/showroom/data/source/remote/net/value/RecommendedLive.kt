/*
 * Serializable value holding one recommended live, with each property bound by @JsonProperty to a
 * snake_case JSON key.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Every property has a default: -1 for the three Int ids and type, empty strings, false flags and
 * a null streamingUrl.
 */
data class RecommendedLive(
    @JsonProperty("room_id")
    val roomId: Int = -1,
    @JsonProperty("room_url_key")
    val roomUrlKey: String = "",
    @JsonProperty("live_id")
    val liveId: Int = -1,
    @JsonProperty("room_name")
    val roomName: String = "",
    @JsonProperty("image")
    val image: String = "",
    @JsonProperty("image_square")
    val imageSquare: String = "",
    @JsonProperty("streaming_url")
    val streamingUrl: StreamingUrl? = null,
    @JsonProperty("live_type")
    val liveType: Int = -1,
    @JsonProperty("is_radio_now")
    val isRadioNow: Boolean = false,
    @JsonProperty("radio_image_url")
    val radioImageUrl: String = "",
    @JsonProperty("telop")
    val telop: String = "",
    @JsonProperty("is_collaboration_broadcast_now")
    val isCollaborationBroadcastNow: Boolean = false,
    @JsonProperty("is_karaoke")
    val isKaraoke: Boolean = false,
    @JsonProperty("bcsvr_key")
    val bcsvrKey: String = "",
    @JsonProperty("is_follow")
    val isFollow: Boolean = false,
    @JsonProperty("room_description")
    val roomDescription: String = ""
) : Serializable
