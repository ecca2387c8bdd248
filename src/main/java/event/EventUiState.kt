/*
 * Holds the selected toggle, which starts at Current until the channel emits another.
 */
package event

import cytera.event.compose.EventToggle

data class EventUiState(
    val currentEventToggle: EventToggle = EventToggle.Current,
)
