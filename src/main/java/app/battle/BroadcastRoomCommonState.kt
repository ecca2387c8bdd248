package app.battle

/**
 * 配信者視点のCommonState。
 */
data class BroadcastRoomCommonState(
    override val base: RoomBaseState,
    override val uiState: MenuUiState,
    val collaboration: CollaborationCommonState,
    val shouldFetchRoomProfile: Boolean = false,
) : RoomCommonStateHolder
