/*
 * Renders one of two event toggle buttons. Each is a thin wrapper around toggleButton, with its
 * own icon and its label from ToggleButtonComposables. A click reports the EventToggle value that
 * the button stands for, so the caller keeps the current state and passes the new value back in.
 */
package cytera.event.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.room.menu.toggleButton
import jp.obtarel.showroom.R

@Composable
fun EventTogglePastCurrentButton(
    currentToggle: EventToggle,
    enabled: Boolean = true,
    onClick: (EventToggle) -> Unit,
) {
    // Shows the button that switches to the other state
    when (currentToggle) {
        // When currentToggle is Current, the Past button appears and a click emits Past; the next
        // line is the mirror case. Both calls pass the default Modifier.
        EventToggle.Current -> PastEventButton(Modifier, enabled, onClick)
        EventToggle.Past -> CurrentEventButton(Modifier, enabled, onClick)
    }
}

@Composable
fun CurrentEventButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: (EventToggle) -> Unit = {}
) {
    toggleButton(
        modifier = modifier,
        isEnabled = enabled,
        iconRes = R.drawable.ic_current_event_button,
        content = ToggleButtonComposables.currentLabel,
        onClick = { onClick(EventToggle.Current) }
    )
}

@Composable
fun PastEventButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: (EventToggle) -> Unit = {}
) {
    toggleButton(
        modifier = modifier,
        isEnabled = enabled,
        iconRes = R.drawable.ic_past_event_button,
        content = ToggleButtonComposables.pastLabel,
        onClick = { onClick(EventToggle.Past) }
    )
}
