/*
 * Implements ShopApi by passing each of four shop operations to ShowroomApi on Dispatchers.IO.
 * Every call is wrapped with result and the mapper, so each method returns an ApiResult. No state
 * is kept between calls.
 */
package app.remote

import app.api.ShopApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.PaymentPrepareBeforePurchaseResponse
import jp.obtarel.showroom.data.source.remote.net.value.RewardResponse
import jp.obtarel.showroom.data.source.remote.net.value.ShowGold
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ショップ関係のAPIを使う
 */
class ShowGoldNetworkDataSource(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper
) : ShopApi {

    /**
     * Google Playの商品情報を取得
     */
    override suspend fun fetchShowGolds(): ApiResult<List<ShowGold>> = withContext(Dispatchers.IO) {
        result(mapper) { srApi.fetchIabProducts() }
    }

    /**
     * Web購入のキャッシュを削除
     */
    override suspend fun confirmPurchase(): ApiResult<Unit> = withContext(Dispatchers.IO) {
        // Confirming a purchase here only deletes the Web purchase info, and no payload comes
        // back, so the result is ApiResult<Unit>.
        result(mapper) { srApi.deleteWebPurchaseInfo() }
    }

    /**
     * リワードを取得
     */
    override suspend fun fetchReward(): ApiResult<RewardResponse> = withContext(Dispatchers.IO) {
        result(mapper) { srApi.fetchReward() }
    }

    /**
     * 購入の直前の準備
     */
    override suspend fun preparePurchase(productId: String) :ApiResult<PaymentPrepareBeforePurchaseResponse> = withContext(Dispatchers.IO) {
        // productId is passed through unchanged, and this class does no checks on it.
        result(mapper) { srApi.prepareBeforePurchase(productId) }
    }
}
