/*
 * Holds whether a live is running and when it started.
 */
package app.room.ui

data class LiveStateChangedEvent(
    val isOnLive: Boolean,
    val startedAt: Long,
)
