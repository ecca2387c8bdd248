/*
 * Data classes carry what a handler needs, such as the room and invite ids of an approval, and
 * compare equal by those fields. Data objects are bare signals with a single instance each.
 * Because the interface is sealed and a RoomAction, these go wherever a room action is accepted,
 * and a when over this type must name each of its fifteen cases.
 */
package app.collaboration.action

/** The broadcaster's collaboration actions, handled by BroadcastRoomUseCase. */
sealed interface CollaborationAction : RoomAction {
    data class ApproveCollaboration(val roomId: Int, val inviteId: Int) : CollaborationAction
    data class ReceivedCollaborationInvitationNotification(val invitedRoomId: Int) : CollaborationAction
    data object IgnoredByBroadcaster : CollaborationAction
    data object FetchInitialCollaborationBadge : CollaborationAction
    data object CollaborationMenuSelected : CollaborationAction
    data object SnoozeCollaborationNotification : CollaborationAction
    data object CollaborationFinishSelected : CollaborationAction
    data class StartCollaboration(val userId: String) : CollaborationAction
    data object CollaborationRoomInfoSelected : CollaborationAction
    data class CollaborationPartnerFollow(val roomId: Int, val isNowFollowing: Boolean) : CollaborationAction
    data class MuteCollaborationRoom(val sessionId: Int, val isMute: Boolean) : CollaborationAction
    data object FetchRoomProfile : CollaborationAction
    data object FetchRoomProfileConsumed : CollaborationAction
    data class RequestLiveStartForCollaboration(val roomId: Int, val inviteId: Int) : CollaborationAction
    data object ResetApiError : CollaborationAction
}
