package app.collaboration.action

import restriction.ViewingRestriction

/**
 * Sealed, so a when here is checked for exhaustiveness; each data class compares equal by its
 * single field.
 */
sealed interface RoomAction2 : RoomAction {
    data class LoadExceptionUserSetting(val isExceptionUser: Boolean) : RoomAction2
    data class LoadOnLiveSetting(val isOnLive: Boolean) : RoomAction2
    data class LoadStreamingFromThisDeviceSetting(val isStreamingFromThisDevice: Boolean) : RoomAction2
    data class LoadViewingRestriction(val viewingRestriction: ViewingRestriction) : RoomAction2
    data class UpdateRoomName(val roomName: String) : RoomAction2
    data class UpdateBroadcastSetting(val hasRestartLive: Boolean, val lastLiveType: Int) : RoomAction2

    data class EnterRoom(val roomId: Int) : RoomAction2
}
