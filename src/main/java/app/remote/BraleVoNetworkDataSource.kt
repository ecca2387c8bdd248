package app.remote

import app.api.BraleVoApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BraleVo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BraleVoNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : BraleVoApi {

    /**
     * The request runs on ioDispatcher, so it never blocks the caller's thread. A null
     * eventBlockDivisionId is passed to the API unchanged.
     */
    override suspend fun fetchBraleVo(
        eventId: Int,
        roomId: Int,
        eventBlockDivisionId: Int?,
    ): ApiResult<BraleVo> = withContext(ioDispatcher) {
        result(mapper) {
            api.fetchBraleVo(eventId, roomId, eventBlockDivisionId)
        }
    }
}
