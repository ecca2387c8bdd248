/*
 * Serves the navigator list for NavigatorApi by moving a single ShowroomApi fetch onto
 * ioDispatcher and letting result(mapper) turn its outcome into an ApiResult, so callers can
 * suspend on it from any dispatcher.
 */
package app.remote

import app.api.NavigatorApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.NavigatorListResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class NavigatorNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : NavigatorApi {
    override suspend fun getNavigatorList(): ApiResult<NavigatorListResponse> = withContext(ioDispatcher) {
        result(mapper) { api.fetchNavigatorList() }
    }
}
