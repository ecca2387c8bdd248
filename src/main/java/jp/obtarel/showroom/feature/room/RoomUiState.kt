/*
 * Room screen states: a failure carrying its throwable, or a text message.
 */
package jp.obtarel.showroom.feature.room

sealed class RoomUiState {
    data class Exception(val throwable: Throwable) : RoomUiState()

    data class MessageState(val text: String) : RoomUiState()
}
