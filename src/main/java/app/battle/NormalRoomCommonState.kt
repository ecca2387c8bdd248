/*
 * Common state for a normal room: the base and menu state that RoomCommonStateHolder requires,
 * plus collaboration room info and a mute flag.
 */
package app.battle

import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoomInfo

data class NormalRoomCommonState(
    override val base: RoomBaseState,
    override val uiState: MenuUiState,

    val collaborationRoomInfo: CollaborationRoomInfo? = null,
    val isCollaborationMuted: Boolean = false
) : RoomCommonStateHolder
