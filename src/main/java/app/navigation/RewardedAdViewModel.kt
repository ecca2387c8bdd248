/*
 * Runs the ad-reward sync on the injected IO dispatcher within the ViewModel scope, and turns any
 * failure into a logged error effect. Effects build up in a list StateFlow, and each failure
 * appends another entry.
 */
package app.navigation

import analytics.AppLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AdRewardRepository
import app.showroom.ui.NavigationEffect
import jp.obtarel.showroom.data.toApiError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RewardedAdViewModel(
    private val adRewardRepository: AdRewardRepository,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * Receives exceptions thrown by the sync, because the launch at top level hands uncaught
     * exceptions to this handler instead of crashing.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            AppLogger.logError(throwable)
            addEffect(NavigationEffect.Error(throwable.toApiError()))
        }

    private val mutableEffects = MutableStateFlow<List<NavigationEffect>>(emptyList())
    val effects: StateFlow<List<NavigationEffect>> = mutableEffects.asStateFlow()

    fun registerGachaReward() {
        viewModelScope.launch(exceptionHandler) {
            withContext(ioDispatcher) {
                adRewardRepository.syncAdRewards()
            }
        }
    }

    private fun addEffect(effect: NavigationEffect) {
        // update retries under concurrent writes, so appends from overlapping failures are not
        // lost.
        mutableEffects.update { it + effect }
    }
}
