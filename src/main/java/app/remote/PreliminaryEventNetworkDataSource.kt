package app.remote

import app.api.PreliminaryEventApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryEventResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PreliminaryEventNetworkDataSource(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : PreliminaryEventApi {
    /**
     * roomId is passed through unchecked. The call runs on ioDispatcher, and result(mapper) wraps
     * its outcome into an ApiResult.
     */
    override suspend fun getPreliminaryEvent(roomId: Int): ApiResult<PreliminaryEventResponse> = withContext(ioDispatcher) {
        result(mapper) { srApi.fetchAllRankingEvents(roomId) }
    }
}
