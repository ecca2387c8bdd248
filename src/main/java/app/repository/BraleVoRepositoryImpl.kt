/*
 * Turns one BraleVo fetch into a cold Flow that emits at most one value; the request runs again on
 * every collection, and failures reach the collector as thrown exceptions.
 */
package app.repository

import app.api.BraleVoApi
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.BraleVo
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BraleVoRepositoryImpl(
    private val dataSource: BraleVoApi,
) : BraleVoRepository2 {
    override fun getBraleVo(eventId: Int, roomId: Int, eventBlockDivisionId: Int?): Flow<BraleVo> = flow {
        when (val result = dataSource.fetchBraleVo(eventId, roomId, eventBlockDivisionId)) {
            is ApiResult.Success -> {
                val ranking = result.data
                // A successful response whose event is not ExpectedEvent still fails, so nothing
                // is emitted.
                if (ranking.event !is Event.ExpectedEvent) {
                    throw ApiError.ServerException("Event is not expected")
                }
                emit(ranking)
            }

            is ApiResult.Error -> {
                throw result.toServerException()
            }
        }
    }
}
