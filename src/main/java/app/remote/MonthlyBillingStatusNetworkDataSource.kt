/*
 * Fetches the monthly billing status for a purchase amount through ShowroomApi. The request runs
 * on Dispatchers.IO rather than an injected dispatcher and is wrapped by result with the
 * ObjectMapper to produce an ApiResult.
 */
package app.remote

import app.api.BillingApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.MonthlyBillingStatusResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MonthlyBillingStatusNetworkDataSource(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper
): BillingApi {
    override suspend fun getMonthlyBillingStatus(purchaseAmount: Long): ApiResult<MonthlyBillingStatusResponse> = withContext(
        Dispatchers.IO
    ) {
        // purchaseAmount is passed to the API unchanged.
        result(mapper) { srApi.fetchMonthlyBillingStatus(purchaseAmount) }
    }
}
