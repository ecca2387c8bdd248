/*
 * Top-level room screen state. Default carries no common or battle state. Normal and Broadcast
 * pair a room-specific common state with a BattleState, and Broadcast also carries the
 * collaboration menu state.
 */
package app.battle

import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationUIState

/**
 * RoomのUIの状態などをまとめたモデル
 */
sealed class RoomScreenState() {
    /**
     * Nullable only so that Default can return null; Normal and Broadcast narrow it to non-null
     * subtypes.
     */
    abstract val common: RoomCommonStateHolder?
    abstract val battle: BattleState?

    data object Default : RoomScreenState() {
        override val common: RoomCommonStateHolder? = null

        override val battle: BattleState? = null
    }
    /**
     * 通常ルーム状態
     */
    data class Normal(
        override val common: NormalRoomCommonState,
        override val battle: BattleState,
    ) : RoomScreenState()

    data class Broadcast(
        override val common: BroadcastRoomCommonState,
        override val battle: BattleState,
        val collaborationMenu: CollaborationUIState
    ) : RoomScreenState()


    companion object {
        val DEFAULT = Default
    }

}
