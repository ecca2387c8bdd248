/*
 * Declares a contract that gives a flow of nullable events for a room and event ID.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.Event
import kotlinx.coroutines.flow.Flow

interface EventRepository {
    suspend fun getEventStream(roomId: Int, eventId: Int): Flow<Event?>
}
