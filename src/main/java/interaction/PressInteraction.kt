package interaction

import androidx.compose.foundation.interaction.Interaction

/**
 * Press interactions: a [Press] with an associated position, and a [Release] or a [Cancel]
 * that refers to that press.
 *
 * @see PressInteraction.Press
 * @see PressInteraction.Release
 * @see PressInteraction.Cancel
 */
@Suppress("unused")
interface PressInteraction : Interaction {

    /**
     * Represents a press interaction, associated with [pressPosition].
     */
    class Press constructor(val pressPosition: Long) : PressInteraction

    /**
     * A press ends with either a Release or a Cancel, and each holds the Press it ends so the two
     * can be matched.
     */
    class Release constructor(val press: Press) : PressInteraction

    class Cancel constructor(val press: Press) : PressInteraction
}
