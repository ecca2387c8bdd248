/*
 * Implements PurchaseLogApi by forwarding one purchase-log request to ShowroomApi and returning
 * whatever result builds from it.
 */
package app.remote

import app.api.PurchaseLogApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.PurchaseLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EcNetworkDataSource(
    val srApi: ShowroomApi,
    val mapper: ObjectMapper
) : PurchaseLogApi {

    /**
     * Always runs on Dispatchers.IO rather than an injected dispatcher; urlKey reaches
     * fetchPurchaseLogs unchanged.
     */
    override suspend fun fetchPurchaseLog(urlKey: String): ApiResult<PurchaseLog> = withContext(Dispatchers.IO) {
        // The request runs as the block handed to result together with mapper, so turning its
        // outcome into an ApiResult happens there rather than here.
        result(mapper) {
            srApi.fetchPurchaseLogs(urlKey)
        }
    }
}
