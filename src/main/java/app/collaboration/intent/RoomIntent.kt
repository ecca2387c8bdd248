/*
 * Defines the closed set of collaboration-room actions under RoomActionBase, so a when over
 * RoomIntent can cover every case. Data classes carry values such as a guest with its approved
 * room id, room info, a follow or mute flag, a badge count, a user id or an ApiError; data objects
 * carry nothing and exist as single instances.
 */
package app.collaboration.intent

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationGuest
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoomInfo

/** コラボレーションルーム関連の Intent. */
sealed interface RoomIntent : RoomActionBase {
    data class ApproveCollaboration(
        val guest: CollaborationGuest,
        val approvedRoomId: Int,
    ) : RoomIntent

    data object EndCollaboration : RoomIntent

    data class LoadCollaborationRoomInfo(val roomInfo: CollaborationRoomInfo) : RoomIntent

    data class FollowChanged(val isFollowing: Boolean) : RoomIntent

    data object RequestFetchRoomProfile : RoomIntent

    data object FetchRoomProfileConsumed : RoomIntent

    data class UpdatedReceivedBadge(val numberOfBadge: Int) : RoomIntent

    data class RoomErrorOccurred(val apiError: ApiError) : RoomIntent

    data class MuteCollaborationRoomSuccess(val isMuted: Boolean) : RoomIntent

    data object ApiCancellation : RoomIntent

    data class StartCollaboration(val userId: String) : RoomIntent

    data object StartLoading : RoomIntent
}
