/*
 * Builds toggle modifiers for a two-state value and for a three-state value, choosing how a given
 * indication gets attached. Both functions go through the same four cases in order. A node-factory
 * indication is handed straight to the element. A null indication gives an element with none. A
 * plain indication with a caller source is drawn by Modifier.indication on that source, and one
 * without a source gets a source remembered inside composed. The tri-state path builds a
 * ClickableElement, which creates a TriStateToggleableNode, and every case passes false for local
 * indication.
 */
package app.clickable

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState

public fun Modifier.toggleableWithIndicationIfNeeded(
    value: Boolean,
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean,
    role: Role?,
    onValueChange: (Boolean) -> Unit
): Modifier =
    this.then(
        when {
            // Checked first because a factory indication can be run by the element's own node, so
            // no extra indication modifier is chained.
            indication is IndicationNodeFactory -> {
                CommonToggleableElement(value, interactionSource, indication, false, enabled, role, onValueChange)
            }
            indication == null -> {
                CommonToggleableElement(value, interactionSource, null, false, enabled, role, onValueChange)
            }
            // A plain indication is drawn by a separate modifier, and the element is given null
            // for indication. Both share the caller's source, so presses the element emits reach
            // the indication.
            interactionSource != null -> {
                Modifier.indication(interactionSource, indication)
                    .then(
                        CommonToggleableElement(value, interactionSource, null, false, enabled, role, onValueChange)
                    )
            }
            else -> {
                // composed is needed only here, because remember must run in composition to keep
                // one MutableInteractionSource across recompositions. Without it, a new source
                // each pass would drop the ongoing press state.
                composed {
                    val mutableInteractionSource = remember { MutableInteractionSource() }
                    Modifier.indication(mutableInteractionSource, indication)
                        .then(
                            CommonToggleableElement(
                                value,
                                mutableInteractionSource,
                                null,
                                false,
                                enabled,
                                role,
                                onValueChange
                            )
                        )
                }
            }
        }
    )

public fun Modifier.triStateToggleableWithIndicationIfNeeded(
    state: ToggleableState,
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean,
    role: Role?,
    onClick: () -> Unit
): Modifier =
    this.then(
        when {
            // The tri-state cases mirror the two-state ones above, passing the ToggleableState and
            // a plain click callback instead of a value-change callback.
            indication is IndicationNodeFactory -> {
                ClickableElement(state, interactionSource, indication, false, enabled, role, onClick)
            }
            indication == null -> {
                ClickableElement(state, interactionSource, null, false, enabled, role, onClick)
            }
            interactionSource != null -> {
                Modifier.indication(interactionSource, indication)
                    .then(
                        ClickableElement(state, interactionSource, null, false, enabled, role, onClick)
                    )
            }
            else -> {
                // As in the two-state case, a remembered source lets the indication and the
                // element observe the same interactions when the caller supplies none.
                composed {
                    val mutableInteractionSource = remember { MutableInteractionSource() }
                    Modifier.indication(mutableInteractionSource, indication)
                        .then(
                            ClickableElement(state, mutableInteractionSource, null, false, enabled, role, onClick)
                        )
                }
            }
        }
    )
