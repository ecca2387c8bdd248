/*
 * Wraps one API fetch of a room's event and support data in a flow that emits the data once or
 * throws a server exception.
 */
package app.repository

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.data.source.remote.net.value.EventAndSupport
import app.api.EventAndSupportApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * イベントとサポートの情報を提供するRepository
 */
class EventAndSupportRepositoryImpl(
    private val dataSource: EventAndSupportApi,
) : RoomEventRepository {
    override suspend fun getRoomEventStream(roomId: Int): Flow<EventAndSupport> =
        flow {
            // The fetch runs anew on each collection, not when the flow is built.
            when (val result = dataSource.fetchEventAndSupport(roomId)) {
                is ApiResult.Success -> {
                    emit(result.data)
                }
                is ApiResult.Error -> throw result.toServerException()
            }
        }
}
