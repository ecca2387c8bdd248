/*
 * Exposes one shared flow of collaboration events, and every call returns that same instance. The
 * 64-slot extra buffer lets emitters avoid suspending until it fills.
 */
package app.livepusher

import app.collaboration.intent.CollaborationEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow

internal class LivePusherEventBus(
    private val livePusherRepository: LivePusherRepository,
) : LivePusherEvents {
    private val events = MutableSharedFlow<CollaborationEvent>(extraBufferCapacity = 64)

    override fun observeEvents(): Flow<CollaborationEvent> {
        return events
    }
}
