/*
 * Participant mapped from room_id and trtc_room_id; userId is the room id written as a decimal
 * string.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty

data class CollaborationParticipant(
    @JsonProperty("room_id")
    val roomId: Int = 0,
    @JsonProperty("trtc_room_id")
    val trtcRoomId: String = ""
) {
    val userId: String
        get() = roomId.toString()
}
