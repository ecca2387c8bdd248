/*
 * Backs MutableInteractionSource with one hot MutableSharedFlow shared by all collectors;
 * interactions emitted with no collector are lost.
 */
package interaction

import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Default implementation of [MutableInteractionSource] that can have multiple downstream
 * collectors of [Interaction]s.
 */
class DefaultMutableInteractionSource : MutableInteractionSource {

    /**
     * Buffers 16 interactions for slow collectors, then drops the oldest, so emit never suspends
     * and tryEmit returns true.
     */
    override val interactions = MutableSharedFlow<Interaction>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override suspend fun emit(interaction: Interaction) {
        interactions.emit(interaction)
    }

    override fun tryEmit(interaction: Interaction): Boolean {
        return interactions.tryEmit(interaction)
    }
}
