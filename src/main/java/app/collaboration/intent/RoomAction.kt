/*
 * Defines the actions a room can receive as a sealed set of immutable data classes, so a when over
 * RoomAction can list every case without an else branch.
 */
package app.collaboration.intent

import restriction.AgeCategory
import restriction.ViewingRestriction

sealed interface RoomAction : RoomActionBase {
    data class LoadViewingRestriction(val viewingRestriction: ViewingRestriction) : RoomAction
    data class UpdateOnLiveSetting(val isOnLive: Boolean) : RoomAction
    data class UpdateStreamingFromThisDeviceSetting(val isStreamingFromThisDevice: Boolean) : RoomAction
    data class UpdateRoomName(val roomName: String) : RoomAction
    data class UpdateAgeCategory(val ageCategory: AgeCategory) : RoomAction
    data class EnterRoom(val roomId: Int, val isOwner: Boolean) : RoomAction
}
