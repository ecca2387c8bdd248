package interaction

import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.Flow

/**
 * Represents a stream of [Interaction]s for an element displayed on the screen.
 */
interface InteractionSource {

    /**
     * collectIsFocusedAsState derives focus state by collecting this flow.
     */
    val interactions: Flow<Interaction>
}
