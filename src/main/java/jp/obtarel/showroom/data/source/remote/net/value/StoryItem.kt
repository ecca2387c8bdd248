/*
 * One story entry mapped from JSON, with missing text fields defaulting to empty and ids to -1.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class StoryItem(
    @JsonProperty("type") val type: String = "",
    @JsonProperty("room_id") val roomId: Int = -1,
    @JsonProperty("live_id") val liveId: Int = -1,
    @JsonProperty("room_image_url") val roomImageUrl: String = "",
    @JsonProperty("video_url") val videoUrl: String = "",
    @JsonProperty("telop") val telop: String? = null,
    @JsonProperty("room_name") val roomName: String = "",
)
