/*
 * Implements LiveReportApi over ShowroomApi. Each method switches to the injected ioDispatcher,
 * makes one ShowroomApi call inside a result block with the shared mapper, and returns that
 * ApiResult. No state is kept between calls.
 */
package app.remote

import app.api.LiveReportApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveReportCategoryList
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RoomReportNetworkDataSource(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher
) : LiveReportApi {
    /**
     * liveId and roomId may be null; both are forwarded unchanged.
     */
    override suspend fun reportLive(
        liveId: Int?,
        roomId: Int?,
        categoryId: Int,
        comment: String
    ): ApiResult<ResultResponse> = withContext(ioDispatcher) {
        // categoryId and comment are passed to the API without any check here.
        result(mapper) { srApi.postLiveBadReport(liveId, roomId, categoryId, comment) }
    }

    override suspend fun fetchReportCategories(): ApiResult<LiveReportCategoryList> = withContext(ioDispatcher) {
        result(mapper) { srApi.fetchLiveReportCategories() }
    }
}
