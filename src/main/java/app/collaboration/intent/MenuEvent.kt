/*
 * Lists the collaboration menu events, also RoomActionBase: API cancellation, errors, mute and
 * follow changes, loaded room info, loading start and collaboration end.
 */
package app.collaboration.intent

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoomInfo

sealed interface MenuEvent : RoomActionBase {

    data object APICancellation : MenuEvent
    /**
     * Wraps ApiError just as MenuAction.Error does.
     */
    data class Error(val apiError: ApiError) : MenuEvent

    data class CollaborationMuteChanged(val isMuted: Boolean) : MenuEvent

    data class Follow(val isFollowing: Boolean) : MenuEvent

    data class LoadedCollaborationRoomInfo(
        val roomInfo: CollaborationRoomInfo,
        val isCollaborationMuted: Boolean
    ) : MenuEvent


    data object StartLoading : MenuEvent
    data object EndCollaboration : MenuEvent
}
