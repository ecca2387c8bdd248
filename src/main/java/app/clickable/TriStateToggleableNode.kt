package app.clickable

import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import e4.f0_2

import y2.z_2

/**
 * Unlike ToggleableNode, a click goes straight to onClick, and the caller picks the next state.
 */
public class TriStateToggleableNode(
    state: ToggleableState,
    interactionSource: MutableInteractionSource?,
    indicationNodeFactory: IndicationNodeFactory?,
    useLocalIndication: Boolean,
    enabled: Boolean,
    role: Role?,
    onClick: () -> Unit
) : AbstractClickableNode(
    interactionSource = interactionSource,
    indicationNodeFactory = indicationNodeFactory,
    useLocalIndication = useLocalIndication,
    enabled = enabled,
    onClickLabel = null,
    role = role,
    onClick = onClick
) {

    var state: ToggleableState = state
        private set

    fun update(
        state: ToggleableState,
        interactionSource: MutableInteractionSource?,
        indicationNodeFactory: IndicationNodeFactory?,
        useLocalIndication: Boolean,
        enabled: Boolean,
        role: Role?,
        onClick: () -> Unit
    ) {
        // Semantics are invalidated only when the state really changes.
        if (this.state != state) {
            this.state = state
            invalidateSemantics()
        }
        updateCommon(
            interactionSource = interactionSource,
            indicationNodeFactory = indicationNodeFactory,
            useLocalIndication = useLocalIndication,
            enabled = enabled,
            onClickLabel = null,
            role = role,
            onClick = onClick
        )
    }

    override fun SemanticsPropertyReceiver.applyAdditionalSemantics() {
        this.toggleableState = state
        f0_2.Z(this, Role.a.b())
        // Indeterminate maps to false, while On and Off both map to true.
        z_2.a(ToggleableState.a, state != ToggleableState.Indeterminate)?.let { f0_2.e0(this, it) }
        f0_2.y(this, null) { fillValue: ToggleableState ->
            applyCheckedSemantics(this, fillValue)
        }
    }

    companion object {
        fun applyCheckedSemantics(
            receiver: SemanticsPropertyReceiver,
            fillValue: ToggleableState
        ): Boolean {
            // A boolean from fillValue can only produce On or Off, never Indeterminate. On null,
            // false is returned and the state is kept.
            return fillValue.a()?.let {
                receiver.toggleableState = ToggleableState(it)
                true
            } ?: false
        }
    }
}
