/*
 * Room actions for the room's own settings and entry: the Load actions each carry one setting of
 * the room, the Update actions a new name or broadcast setting, and EnterRoom the room to open.
 */
package app.collaboration.action

import restriction.ViewingRestriction

sealed interface RoomCommonAction : RoomAction {
    data class LoadExceptionUserSetting(val isExceptionUser: Boolean) : RoomCommonAction
    data class LoadOnLiveSetting(val isOnLive: Boolean) : RoomCommonAction
    data class LoadStreamingFromThisDeviceSetting(val isStreamingFromThisDevice: Boolean) : RoomCommonAction
    data class LoadViewingRestriction(val viewingRestriction: ViewingRestriction) : RoomCommonAction
    data class UpdateRoomName(val roomName: String) : RoomCommonAction
    /**
     * Both values come in one action, so they change together in a single dispatch.
     */
    data class UpdateBroadcastSetting(val hasRestartLive: Boolean, val lastLiveType: Int) : RoomCommonAction

    data class EnterRoom(val roomId: Int) : RoomCommonAction
}
