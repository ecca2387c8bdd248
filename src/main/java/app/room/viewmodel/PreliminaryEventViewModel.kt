/*
 * Exposes a room's preliminary-event ranking as a state flow. A collector started in `init` reads
 * the repository's stream and turns each response into `Success` or `Error`.
 * `getPreliminaryRankingData` only sets `Loading` and asks the repository to fetch, and its result
 * is not read here. Both paths write the same `mutableRanking`. A remote config flag can add a
 * placeholder Standard gift entry and drop a genre ranking that has no positive rank.
 */
package app.room.viewmodel

import analytics.AppLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.RemoteConfig
import app.preliminary.PreliminaryEventState
import app.repository.PreliminaryEventRepository
import jp.obtarel.showroom.data.source.remote.net.value.GiftRankingData
import jp.obtarel.showroom.data.source.remote.net.value.GiftRankingType
import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryEventResponse
import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryGenreRanking
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PreliminaryEventViewModel(
    val liveData: LiveDataStore,
    private val repository: PreliminaryEventRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Takes the room id from the live info first, then from the saved `room_id` key, and falls
     * back to 0.
     */
    private val roomId = liveData.liveInfoFlow.value?.room_id ?: savedStateHandle.get<Int>("room_id") ?: 0
    private val mutableRanking = MutableStateFlow<PreliminaryEventState>(PreliminaryEventState.Loading)
    val rankingState: StateFlow<PreliminaryEventState> = mutableRanking
    /**
     * Attached only to the fetch coroutine, so a fetch failure is logged and shows as `Error`.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        AppLogger.logError(throwable)
        mutableRanking.value = PreliminaryEventState.Error
    }
    init {
        // Started when the view model is built, so the collector is already listening before any
        // fetch sends a response.
        viewModelScope.launch {
            repository.getPreliminaryEventStream().collect(RankingResponseCollector())
        }
    }

    fun getPreliminaryRankingData() {
        viewModelScope.launch(exceptionHandler) {
            mutableRanking.value = PreliminaryEventState.Loading
            // A `roomId` of 0 or less, such as the fallback 0, gives `Error` without calling the
            // repository.
            if (roomId > 0) repository.fetchPreliminaryEvent(roomId)
            else mutableRanking.value = PreliminaryEventState.Error
        }
    }

    private inner class RankingResponseCollector : FlowCollector<PreliminaryEventResponse> {

        override suspend fun emit(value: PreliminaryEventResponse) {
            handleResponse(value)
        }

        private suspend fun handleResponse(response: PreliminaryEventResponse) {
            var tmpData: PreliminaryEventResponse = response

            val enabledStandardBanner = RemoteConfig.getInstance().getBoolean("show_standard_gift_ranking_banner")
            if (enabledStandardBanner) {
                // A null gift list stays null after the copy; otherwise a placeholder with id -1
                // goes at index 0.
                val giftRankingDataList = (response.preliminaryGiftRanking)?.toMutableList()
                giftRankingDataList?.add(0, GiftRankingData(giftRankingId = -1, type = GiftRankingType.Standard, rankingName = "", rank = -1, higherGap = 0))
                tmpData = tmpData.copy(preliminaryGiftRanking = giftRankingDataList)

                if (!isGenreRankingValid(tmpData.preliminaryGenreRanking)) {
                    tmpData = tmpData.copy(preliminaryGenreRanking = null)
                }
            }

            // `Error` only when all three parts are missing. With the flag on, a response whose
            // gift list is empty but not null gets the placeholder, so it ends as `Success`.
            if (tmpData.preliminaryBraleVo == null
                && !isGenreRankingValid(tmpData.preliminaryGenreRanking)
                && tmpData.preliminaryGiftRanking.isNullOrEmpty()
            ) {
                mutableRanking.value = PreliminaryEventState.Error
            } else {
                mutableRanking.value = PreliminaryEventState.Success(tmpData)
            }
        }
    }

    private fun isGenreRankingValid(
        genreRanking: PreliminaryGenreRanking?
    ): Boolean = genreRanking?.run {
        // Example: a daily rank of 0, weekly null and monthly 3 gives true; a null ranking gives
        // false.
        val hasRank = (daily?.rank ?: 0) > 0 ||
                (weekly?.rank ?: 0) > 0 ||
                (monthly?.rank ?: 0) > 0 ||
                (annually?.rank ?: 0) > 0
        hasRank
    } ?: false
}
