/*
 * Declares purchase receipt processing, returning app.config.Result instead of the ApiResult used
 * by the other APIs.
 */
package app.api

import app.config.Result
import jp.obtarel.showroom.data.source.remote.net.value.ProcessReceiptResponse

/** Receipt verification APIs. Returns [Result]. */
interface ReceiptApi {
    /**
     * The payload inside Result is nullable.
     */
    suspend fun processPurchase(
        purchaseData: String,
        signature: String,
        isRecovery: Boolean,
    ): Result<ProcessReceiptResponse?>
}
