/*
 * Describes a tri-state toggle as a modifier element that Compose can compare between
 * recompositions. When the element is new, create builds a TriStateToggleableNode from the stored
 * arguments. When an equal-typed element replaces it, update pushes the new arguments into the
 * existing node, so the node and its state survive. equals and hashCode decide whether that update
 * is needed.
 */
package app.clickable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState

internal class ClickableElement(
    private val state: ToggleableState,
    private val interactionSource: MutableInteractionSource?,
    private val indicationNodeFactory: IndicationNodeFactory?,
    private val useLocalIndication: Boolean,
    private val enabled: Boolean,
    private val role: Role?,
    private val onClick: () -> Unit
) : ModifierNodeElement<TriStateToggleableNode>() {

    /**
     * Called once when the modifier first enters the tree; the node then outlives later elements
     * with the same type.
     */
    override fun create(): TriStateToggleableNode {
        return TriStateToggleableNode(
            state = state,
            interactionSource = interactionSource,
            indicationNodeFactory = indicationNodeFactory,
            useLocalIndication = useLocalIndication,
            enabled = enabled,
            role = role,
            onClick = onClick
        )
    }

    /**
     * Hands every argument to the node, which itself decides whether semantics must be refreshed.
     */
    override fun update(node: TriStateToggleableNode) {
        node.update(
            state = state,
            interactionSource = interactionSource,
            indicationNodeFactory = indicationNodeFactory,
            useLocalIndication = useLocalIndication,
            enabled = enabled,
            role = role,
            onClick = onClick
        )
    }

    /**
     * onClick is compared by reference, so passing a new lambda on each recomposition makes the
     * elements unequal and triggers update even when nothing else changed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ClickableElement
        return state == other.state &&
            interactionSource == other.interactionSource &&
            indicationNodeFactory == other.indicationNodeFactory &&
            useLocalIndication == other.useLocalIndication &&
            enabled == other.enabled &&
            role == other.role &&
            onClick === other.onClick
    }

    /**
     * Folds each field with the usual 31 multiplier, counting a null field as 0, so elements that
     * are equal by equals hash alike.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + (interactionSource?.hashCode() ?: 0)
        result = 31 * result + (indicationNodeFactory?.hashCode() ?: 0)
        result = 31 * result + useLocalIndication.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + (role?.hashCode() ?: 0)
        result = 31 * result + onClick.hashCode()
        return result
    }
}
