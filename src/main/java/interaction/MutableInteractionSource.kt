package interaction

import androidx.compose.foundation.interaction.Interaction

/**
 * Represents a [InteractionSource] that also allows you to [emit] new [Interaction]s.
 */
interface MutableInteractionSource : InteractionSource {

    /**
     * Emits [interaction] into this source.
     *
     * @param interaction the [Interaction] to emit
     */
    suspend fun emit(interaction: Interaction)

    /**
     * Synchronously emits [interaction] into this source, returning whether it was emitted.
     *
     * @param interaction the [Interaction] to emit
     */
    fun tryEmit(interaction: Interaction): Boolean
}
