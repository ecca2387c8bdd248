/*
 * Implements a three-state toggle node on top of the clickable base node. The click callback goes
 * to the base unchanged, and this node adds toggle and autofill semantics for the current state.
 * update refreshes semantics only on a state change, then passes the click settings to
 * updateCommon. Unlike the two-state node, an autofill value only changes the semantic state and
 * never calls the click callback.
 */
package app.clickable

import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.autofill.ContentDataType
import androidx.compose.ui.autofill.FillableData
import androidx.compose.ui.autofill.createFromBoolean
import androidx.compose.ui.semantics.contentDataType
import androidx.compose.ui.semantics.fillableData
import androidx.compose.ui.semantics.onFillData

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
        // Comparing before assigning keeps semantics from being rebuilt when the same state
        // arrives again.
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
        // The state is exposed as is, so Indeterminate stays visible to accessibility even though
        // autofill sees it as false.
        this.toggleableState = state
        contentDataType = ContentDataType.Toggle
        // On maps to true, while Off and Indeterminate both map to false.
        FillableData.createFromBoolean(state == ToggleableState.On)?.let { fillableData = it }
        // Only the reported semantics change here; the owner's state is untouched until it sends a
        // new state through update.
        onFillData(null) { fillValue: FillableData ->
            applyCheckedSemantics(this, fillValue)
        }
    }

    companion object {
        fun applyCheckedSemantics(
            receiver: SemanticsPropertyReceiver,
            fillValue: FillableData
        ): Boolean {
            // A true fill value becomes On and false becomes Off, so autofill can never produce
            // Indeterminate.
            return fillValue.booleanValue?.let {
                receiver.toggleableState = ToggleableState(it)
                true
            } ?: false
        }
    }
}
