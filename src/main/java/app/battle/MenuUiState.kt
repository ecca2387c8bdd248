/*
 * Models the room menu's UI state as a closed set of variants: an empty default, a normal-room
 * menu and a broadcast-room menu. Normal and Broadcast each carry a loading flag, an error and a
 * collaboration mute flag, and Broadcast adds a badge count.
 */
package app.battle

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoomInfo

sealed class MenuUiState {
    /**
     * Stays null for Default; Normal and Broadcast override it with their own field.
     */
    open val roomInfo: CollaborationRoomInfo? = null

    data object Default : MenuUiState()
    /**
     * 通常ルームメニューを開いた際に使用するUiState
     */
    data class Normal(
        val isLoading: Boolean,
        val error: ApiError?,
        override val roomInfo: CollaborationRoomInfo? = null,
        val isCollaborationMuted:Boolean = false,

    ) : MenuUiState()

    /**
     * 配信ルームメニューを開いた際に使用するUiState
     *
     */
    data class Broadcast(
        val isLoading: Boolean,
        val error: ApiError?,
        val numberOfCollaborationBadge: Int?,

        override val roomInfo: CollaborationRoomInfo?,
        val isCollaborationMuted:Boolean = false,
    ) : MenuUiState()

    companion object {
        /**
         * Alias for Default.
         */
        val DEFAULT = Default
    }
}
