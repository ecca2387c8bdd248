/*
 * Builds a composed click modifier in which each place it is applied remembers its own
 * EventHandler and MutableInteractionSource. Taps reach the caller only through that handler's
 * onEvent. The wrapped tap lambda is remembered with onClick as its key, so it is rebuilt only
 * when a new onClick arrives. The two-lambda clickable overload forwards with enabled true and no
 * label or role.
 */
package compose.components

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role

/**
 * Only onClick is debounced; onLongClick is passed straight through.
 */
fun Modifier.clickableSingle(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) = composed(
    inspectorInfo = debugInspectorInfo {
        // These entries feed only the layout inspector, so changing them changes no behavior. Its
        // name reads clickable even though the function is clickableSingle.
        name = "clickable"
        properties["enabled"] = enabled
        properties["onClickLabel"] = onClickLabel
        properties["role"] = role
        properties["onClick"] = onClick
        properties["onLongClick"] = onLongClick
    },
    factory = {
        val context = remember { EventHandler.createDebouncedClickHandler() }
        // Clicks are routed through the debouncing handler
        val debouncedOnClick = remember(onClick) { { context.onEvent(onClick) } }
        Modifier.combinedClickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = LocalIndication.current,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = debouncedOnClick,
            onLongClick = onLongClick,
        )
    }
)

/**
 * Each call returns a new handler with its own click time.
 */
fun EventHandler.Companion.createDebouncedClickHandler(): EventHandler = DebouncedClickHandler()

/** A single-fire click with a long-press action. */
fun Modifier.clickable(onClick: () -> Unit, onLongClick: () -> Unit) =
    clickableSingle(onClick = onClick, onLongClick = onLongClick)
