/*
 * Room actions for the collaboration partner, dispatched like every other RoomAction: loading the
 * partner room's info with its mute state, changing that mute, opening the partner's info,
 * following the partner, ending the collaboration and watching the partner's room.
 */
package app.collaboration.action

sealed interface NormalRoomCollaborationAction : RoomAction {
    /**
     * The mute flag comes with the partner's room id, so one load sets both.
     */
    data class LoadCollaborationRoomInfo(val collaborationRoomId: Int, val isCollaborationMuted: Boolean) : NormalRoomCollaborationAction

    data class UpdateCollaborationMute(val isMuted: Boolean) : NormalRoomCollaborationAction

    data object CollaborationRoomInfoSelected : NormalRoomCollaborationAction
    data class CollaborationPartnerFollow(val roomId: Int, val nowFollowing: Boolean) : NormalRoomCollaborationAction
    data object EndCollaboration : NormalRoomCollaborationAction
    data class WatchCollaborationPartnerRoom(val roomId: Int) : NormalRoomCollaborationAction
}
