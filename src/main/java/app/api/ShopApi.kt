/*
 * Declares suspending calls for listing ShowGold items, confirming purchases and fetching rewards,
 * plus preparing a payment by product ID.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.PaymentPrepareBeforePurchaseResponse
import jp.obtarel.showroom.data.source.remote.net.value.RewardResponse
import jp.obtarel.showroom.data.source.remote.net.value.ShowGold

/** Shop / gold APIs. Returns raw [ApiResult]. */
interface ShopApi {
    /**
     * Returns a read-only List rather than an ArrayList.
     */
    suspend fun fetchShowGolds(): ApiResult<List<ShowGold>>

    /**
     * Takes no product or receipt argument and returns ApiResult<Unit>.
     */
    suspend fun confirmPurchase(): ApiResult<Unit>

    suspend fun fetchReward(): ApiResult<RewardResponse>

    /** Prepares a payment before purchasing [productId]. */
    suspend fun preparePurchase(productId: String): ApiResult<PaymentPrepareBeforePurchaseResponse>
}
