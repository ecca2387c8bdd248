/*
 * Serves one event from the event API as a cold flow: each collection makes a new request for the
 * room and event ids, then emits the data once or throws a server exception.
 */
package app.repository

import app.api.EventApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PastEventRepositoryImpl(private val dataSource: EventApi) : EventRepository {
    override suspend fun getEventStream(roomId: Int, eventId: Int): Flow<Event> = flow {
        when (val res = dataSource.fetchEvent(roomId = roomId, eventId = eventId)) {
            is ApiResult.Success -> emit(res.data)
            is ApiResult.Error -> throw res.toServerException()
        }
    }
}
