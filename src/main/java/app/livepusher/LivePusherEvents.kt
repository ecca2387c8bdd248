/*
 * Read-only source of collaboration events for consumers to collect.
 */
package app.livepusher

import app.collaboration.intent.CollaborationEvent
import kotlinx.coroutines.flow.Flow

internal interface LivePusherEvents {
    fun observeEvents(): Flow<CollaborationEvent>
}
