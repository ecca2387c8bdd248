package interaction

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Represents whether there is currently a non-empty set of [FocusInteraction.Focus]
 * interactions present in this [sourceInterface]: returns `true` if any [FocusInteraction.Focus] is active,
 * and `false` otherwise.
 *
 * @param sourceInterface [InteractionSource] representing the events for this component
 *
 * @return [State] containing `true` if there is at least one [FocusInteraction.Focus] active, `false`
 * otherwise
 */
@Composable
fun collectIsFocusedAsState(
    sourceInterface: InteractionSource,
): State<Boolean> {
    val isFocused = remember { mutableStateOf(false) }
    // Keyed on the source: a new source cancels the old collection and starts with an empty focus
    // list.
    LaunchedEffect(sourceInterface) {
        val focusInteractions = mutableListOf<FocusInteraction.Focus>()
        sourceInterface.interactions.collect { interaction ->
            when (interaction) {
                is FocusInteraction.Focus -> {
                    focusInteractions.add(interaction)
                }
                is FocusInteraction.Unfocus -> {
                    // An Unfocus whose Focus is not in the list changes nothing.
                    focusInteractions.remove(interaction.focus)
                }
            }
            // Two Focus events followed by one matching Unfocus still leave this true.
            isFocused.value = focusInteractions.isNotEmpty()
        }
    }
    return isFocused
}
