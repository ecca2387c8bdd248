/*
 * Sealed, so its implementations must live in this module and package.
 */
package app.battle

/**
 * すべてのRoomStateが持ついくつかの共通データ
 */
sealed interface RoomCommonStateHolder {
    val base: RoomBaseState

    val uiState: MenuUiState
}
