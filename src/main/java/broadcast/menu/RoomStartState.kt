/*
 * Sealed room start state type whose shown case is a default singleton.
 */
package broadcast.menu

sealed class RoomStartState {
    /**
     * 既定の配信準備状態
     */
    object DefaultRoomStartState : RoomStartState()
}
