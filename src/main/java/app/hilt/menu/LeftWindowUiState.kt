/*
 * Snapshot of the room context and the open left window; zero ids and NONE are the defaults used
 * before data arrives.
 */
package app.hilt.menu

data class LeftWindowUiState(
    val isOwner: Boolean = false,
    val roomId: Int = 0,
    val liveId: Int = 0,
    val eventId: Int = 0,
    val currentWindow: WindowType = WindowType.NONE
)
