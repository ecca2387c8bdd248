/*
 * Fetches a room's preliminary event from the API and broadcasts a success on one shared flow. An
 * error is thrown to the caller of the fetch instead.
 */
package app.repository

import app.api.PreliminaryEventApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryEventResponse
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class PreliminaryEventRepositoryImpl(
    private val dataSource: PreliminaryEventApi
) :PreliminaryEventRepository{

    /**
     * There is no replay and no buffer, so a result emitted while nobody collects is lost. The
     * emit suspends the fetch until every current subscriber has taken the result.
     */
    private val preliminaryEvents = MutableSharedFlow<PreliminaryEventResponse>()
    private val preliminaryEventStream: SharedFlow<PreliminaryEventResponse> = preliminaryEvents

    override fun getPreliminaryEventStream(): SharedFlow<PreliminaryEventResponse> = preliminaryEventStream

    override suspend fun fetchPreliminaryEvent(roomId: Int) {
        when (val result = dataSource.getPreliminaryEvent(roomId)) {
            is ApiResult.Success -> preliminaryEvents.emit(result.data)
            is ApiResult.Error -> throw result.toServerException()
        }
    }
}
