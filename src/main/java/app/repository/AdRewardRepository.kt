/*
 * Interface for syncing ad rewards and getting ad reward gacha data as a Flow.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.AdRewardGacha
import kotlinx.coroutines.flow.Flow

interface AdRewardRepository {

    suspend fun syncAdRewards()

    suspend fun fetchAdRewardGacha(): Flow<AdRewardGacha>
}
