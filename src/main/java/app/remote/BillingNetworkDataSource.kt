/*
 * Sends a purchase receipt and its signature to the server for processing. The call runs on the IO
 * dispatcher, and oldApiResult turns the api response into a Result.
 */
package app.remote

import app.api.ReceiptApi
import app.config.Result
import app.net.ShowroomApi
import app.util3.oldApiResult
import jp.obtarel.showroom.data.source.remote.net.value.ProcessReceiptResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BillingNetworkDataSource(private val api: ShowroomApi) : ReceiptApi {

    /**
     * Moves the call onto Dispatchers.IO and returns to the caller's context afterwards.
     */
    override suspend fun processPurchase(
        receipt: String,
        signature: String,
        sandbox: Boolean
    ): Result<ProcessReceiptResponse?> =
        withContext(Dispatchers.IO) {
            // The API expects the sandbox flag as "1" / "0"
            oldApiResult { api.processPurchaseReceipt(receipt, signature, if (sandbox) "1" else "0") }
        }
}
