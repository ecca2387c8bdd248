package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.AdRewardGacha

/**
 * Ad-reward gacha APIs. Returns raw [ApiResult].
 */
interface AdRewardApi {
    suspend fun fetchAdRewardGacha(): ApiResult<AdRewardGacha>

    /**
     * Success returns Unit, so any reward details must be read through fetchAdRewardGacha.
     */
    suspend fun claimAdReward(): ApiResult<Unit>
}
