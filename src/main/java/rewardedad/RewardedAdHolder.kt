package rewardedad

import jp.obtarel.showroom.MainActivity
import kotlinx.coroutines.flow.StateFlow

/**
 * Loads and plays rewarded ads by ad unit id for the main shell, and reports each step in state.
 */
interface RewardedAdHolder {
    val state: StateFlow<AdState>

    fun isReady(adUnitId: String): Boolean

    fun setActivity(activity: MainActivity)

    suspend fun loadAd(adUnitId: String, autoPlay: Boolean = false)

    suspend fun play(adUnitId: String)
}
