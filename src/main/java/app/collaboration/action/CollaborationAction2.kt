package app.collaboration.action

/**
 * Sealed and a RoomAction: these pass wherever a RoomAction is expected, and a when over this type
 * must cover each subtype.
 */
sealed interface CollaborationAction2 : RoomAction {
    data class LoadCollaborationRoomInfo(val collaborationRoomId: Int, val isCollaborationMuted: Boolean) : CollaborationAction2

    data class UpdateCollaborationMute(val isMuted: Boolean) : CollaborationAction2

    data object CollaborationRoomInfoSelected : CollaborationAction2
    data class CollaborationPartnerFollow(val roomId: Int, val nowFollowing: Boolean) : CollaborationAction2
    data object EndCollaboration : CollaborationAction2
    data class WatchCollaborationPartnerRoom(val roomId: Int) : CollaborationAction2
}
