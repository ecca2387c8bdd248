/*
 * Declares suspending calls to list report categories and submit a live report.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveReportCategoryList
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse

/** Live report APIs. Returns raw [ApiResult]. */
interface LiveReportApi {
    suspend fun fetchReportCategories(): ApiResult<LiveReportCategoryList>

    /**
     * liveId and roomId are both nullable, while categoryId and comment are required.
     */
    suspend fun reportLive(
        liveId: Int?,
        roomId: Int?,
        categoryId: Int,
        comment: String,
    ): ApiResult<ResultResponse>
}
