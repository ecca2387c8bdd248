/*
 * Wraps the ad-reward API calls as repository operations and turns API errors into thrown server
 * exceptions. Fetching the gacha returns a cold flow, while claiming a reward also notifies
 * subscribers of rewardRegisteredEvents.
 */
package app.repository

import app.api.AdRewardApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.AdRewardGacha
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow

class AdRewardRepositoryImpl constructor(
    private val dataSource: AdRewardApi,
) : AdRewardRepository {

    /**
     * With no replay or buffer, emit waits for current subscribers, and an event sent with none
     * subscribed is lost.
     */
    private val events = MutableSharedFlow<Unit>()

    /** emits after a gacha reward has been registered */
    val rewardRegisteredEvents: SharedFlow<Unit> = events

    /**
     * The request runs on each collection of the flow, not when this function is called.
     */
    override suspend fun fetchAdRewardGacha(): Flow<AdRewardGacha> = flow {
        val result = dataSource.fetchAdRewardGacha()
        when(result) {
            is ApiResult.Success -> emit(result.data)
            is ApiResult.Error -> throw result.toServerException()
        }
    }
    override suspend fun syncAdRewards() {
        val result = dataSource.claimAdReward()
        when(result) {
            is ApiResult.Success -> {}
            is ApiResult.Error -> throw result.toServerException()
        }
        // Reached only after a successful claim, because an Error throws above.
        events.emit(Unit)
    }
}
