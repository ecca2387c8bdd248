/*
 * Implements a two-state toggle node on top of the clickable base node, adding toggle and autofill
 * semantics. update stores the new checked value and callback, and it invalidates semantics only
 * when the value actually changes. It then hands the shared click settings to updateCommon.
 * Semantics expose the state, mark the content as a toggle and let an autofill value set the state
 * through the callback.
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

public class ToggleableNode(
    value: Boolean,
    interactionSource: MutableInteractionSource?,
    indicationNodeFactory: IndicationNodeFactory?,
    useLocalIndication: Boolean,
    enabled: Boolean,
    role: Role?,
    onValueChange: ((Boolean) -> Unit)
) : AbstractClickableNode(
    interactionSource = interactionSource,
    indicationNodeFactory = indicationNodeFactory,
    useLocalIndication = useLocalIndication,
    enabled = enabled,
    onClickLabel = null,
    role = role,
    onClick = { onValueChange(!value) }
) {

    // Exposed read-only; only update changes it, and semantics read it each time they are rebuilt.
    var checked: Boolean = value
        private set
    var onValueChange: ((Boolean) -> Unit) = onValueChange
        private set

    // Reads the current value and callback each time it runs.
    private val onClick = { this.onValueChange(!this.checked) }

    fun update(
        value: Boolean,
        interactionSource: MutableInteractionSource?,
        indicationNodeFactory: IndicationNodeFactory?,
        useLocalIndication: Boolean,
        enabled: Boolean,
        role: Role?,
        onValueChange: ((Boolean) -> Unit)
    ) {
        // Skipping invalidation when the value is unchanged avoids rebuilding semantics on every
        // recomposition.
        if (this.checked != value) {
            this.checked = value
            invalidateSemantics()
        }
        // Updated before updateCommon so the onClick lambda passed there calls the newest
        // callback.
        this.onValueChange = onValueChange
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
        // ToggleableState(true) is On and ToggleableState(false) is Off.
        this.toggleableState = ToggleableState(checked)
        contentDataType = ContentDataType.Toggle
        // createFromBoolean may return null, and in that case no fillable data is set.
        FillableData.createFromBoolean(checked)?.let { fillableData = it }
        // An autofill value that carries a boolean is reported through onValueChange. The semantic
        // state is then set at once, without waiting for the next update.
        onFillData(null) { fillValue: FillableData ->
            fillValue.booleanValue?.let { onValueChange(it) }
            applyCheckedSemantics(this, fillValue)
        }
    }

    companion object {
        /**
         * Returns true and sets the state when the fill value holds a boolean. Otherwise it
         * returns false and leaves the receiver unchanged.
         */
        fun applyCheckedSemantics(receiver: SemanticsPropertyReceiver, fillValue: FillableData): Boolean {
            return fillValue.booleanValue?.let {
                receiver.toggleableState = ToggleableState(it)
                true
            } ?: false
        }
    }
}
