/*
 * Fetches the time-limited pack purchase status and popup appearance status from ShowroomApi, each
 * returned as an ApiResult. Both methods follow the same path: switch to the injected dispatcher,
 * then pass the API call to result together with the shared ObjectMapper.
 */
package app.remote

import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackAppearanceStatus
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackPurchaseStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class TimeLimitedPackNetworkDataSource(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher
) : TimeLimitedPackDataSource {

    override suspend fun getPurchaseStatus(): ApiResult<TimeLimitedPackPurchaseStatus> {
        // Because the dispatcher is injected, the caller decides which context runs the network
        // call, for example a test dispatcher instead of an IO pool.
        return withContext(ioDispatcher) {
            result(mapper) {
                srApi.fetchTimeLimitedPackPurchaseStatus()
            }
        }
    }

    override suspend fun getAppearanceStatus(): ApiResult<TimeLimitedPackAppearanceStatus> {
        return withContext(ioDispatcher) {
            result(mapper) {
                // The appearance status comes from the popup endpoint.
                srApi.fetchTimeLimitedPackPopup()
            }
        }
    }
}
