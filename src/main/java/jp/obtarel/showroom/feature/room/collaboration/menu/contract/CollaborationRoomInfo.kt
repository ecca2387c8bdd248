/*
 * Holds one room's profile data read from JSON by Jackson, with each snake_case key named in its
 * JsonProperty.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field has a default, so keys missing from the JSON leave zero, empty, false or UNKNOWN
 * values.
 */
data class CollaborationRoomInfo(
    @JsonProperty("room_id") val roomId: Int = 0,
    @JsonProperty("room_name") val roomName: String = "",
    @JsonProperty("room_url_key") val roomUrlKey: String = "",
    @JsonProperty("follower_num") val followerNum: Int = 0,
    @JsonProperty("genre_name") val genreName: String = "",
    @JsonProperty("room_image") val roomImage: String = "",
    @JsonProperty("show_grade_image") val showGradeImage: String = "",
    @JsonProperty("room_medal_image_list") val roomMedalImageList: List<String> = listOf(),
    @JsonProperty("is_follow_room") val isFollowRoom: Boolean = false,
    @JsonProperty("broadcast_label_type") val broadcastLabelType: BroadcastLabelType = BroadcastLabelType.UNKNOWN,
)
