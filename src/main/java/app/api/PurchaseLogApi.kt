/*
 * Declares one suspending call that looks up a PurchaseLog by a string urlKey.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.PurchaseLog

/** Purchase-log APIs. Returns raw [ApiResult]. */
interface PurchaseLogApi {
    suspend fun fetchPurchaseLog(urlKey: String): ApiResult<PurchaseLog>
}
