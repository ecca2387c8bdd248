/*
 * Lists the one-off effects a room emits as a sealed RoomEvent subtype, so handlers can match
 * every case exhaustively. Cases with a payload are data classes and gain value equality and copy.
 * Cases without one are data objects: single instances whose toString prints their name.
 */
package app.collaboration.intent

import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationReceivedRoom

sealed interface RoomEffect : RoomEvent {
    data class ShowLiveStartForCollaboration(val roomId: Int, val inviteId: Int) : RoomEffect
    data class ShowCollaborationNotification(
        val receivedRoom: CollaborationReceivedRoom,
        val showGradeImage: String,
        val roomMedalImageList: List<String>,
    ) : RoomEffect
    data class ShowFendanoBattleCaution(val battleInviteId: Int) : RoomEffect
    data object ShowCollaborationRoomInfo : RoomEffect
    data class WatchCollaborationPartnerRoom(val roomId: Int) : RoomEffect
    /**
     * Carries the invite id, the battle length in seconds and battleType as a plain Int.
     */
    data class ShowBattleInviteNotification(
        val battleInviteId: Int,
        val battleDurationSeconds: Int,
        val battleType: Int
    ) : RoomEffect
    data object ShowBattleRestModal : RoomEffect
    data object ShowCollaborationMenu : RoomEffect
    data object BattleInviteNotificationDismissed : RoomEffect
    data object BattleInviteDismissed : RoomEffect
}
