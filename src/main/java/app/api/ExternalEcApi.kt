package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.ExternalEc

/** External-EC APIs. Returns raw [ApiResult]. */
interface ExternalEcApi {
    /**
     * Looked up by a urlKey string, the same way as fetchPurchaseLog.
     */
    suspend fun fetchExternalEc(urlKey: String): ApiResult<ExternalEc>
}
