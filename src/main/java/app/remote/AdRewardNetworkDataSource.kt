/*
 * Implements AdRewardApi by forwarding each call to the matching ShowroomApi request inside a
 * withContext switch and turning the outcome into an ApiResult through result with the shared
 * ObjectMapper.
 */
package app.remote

import app.api.AdRewardApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.AdRewardGacha
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdRewardNetworkDataSource(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
    private val ioDispatcher: CoroutineDispatcher,
) : AdRewardApi {
    override suspend fun fetchAdRewardGacha(): ApiResult<AdRewardGacha> =
        withContext(Dispatchers.IO) {
            result(mapper) { api.fetchAdRewardGacha() }
        }

    /**
     * Backed by the claimGachaReward endpoint and run on the injected ioDispatcher; the ApiResult
     * carries Unit, so callers get no payload beyond the outcome.
     */
    override suspend fun claimAdReward(): ApiResult<Unit> =
        withContext(ioDispatcher) {
            result(mapper) { api.claimGachaReward() }
        }
}
