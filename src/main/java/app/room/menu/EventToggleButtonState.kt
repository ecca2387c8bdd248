/*
 * Holds which event toggle a button shows, defaulting to EventToggle.Current.
 */
package app.room.menu

import cytera.event.compose.EventToggle

data class EventToggleButtonState(
    val current: EventToggle = EventToggle.Current,
)
