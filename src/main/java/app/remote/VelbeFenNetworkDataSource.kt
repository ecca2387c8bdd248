package app.remote

import app.api.SupportApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.VelbeFen
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class VelbeFenNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : SupportApi {

    /**
     * roomId and supportId go to the API unchecked. The request runs on ioDispatcher, and
     * result(mapper) turns its outcome into an ApiResult.
     */
    override suspend fun fetchVelbeFen(roomId: Int, supportId: Int): ApiResult<VelbeFen> {
        return withContext(ioDispatcher) {
            result(mapper) {
                api.fetchVelbeFen(roomId, supportId)
            }
        }
    }
}
