/*
 * Holds a collaboration guest that Jackson maps from JSON.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import com.fasterxml.jackson.annotation.JsonProperty

data class CollaborationGuest(
    @JsonProperty("trtc_room_id")
    val trtcRoomId: String? = null,
    @JsonProperty("room_id")
    val userID: Int = 0,
) {
    /**
     * Returns the room_id-mapped value as text.
     */
    fun getId() = userID.toString()
}
