/*
 * Combines reward counts, mission availability, tab bubble types, event data and a local
 * announcement flag into one room menu UI state. UiStateFlow merges six source flows by list
 * index. If anything fails, uiState logs the error and falls back to a state that keeps only the
 * announcement flag. markAnnouncementShown feeds that flag back into the combined state.
 */
package app.room.injection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.CyteRaTabBubbleType
import app.repository.MissionRepository
import app.repository.TabBadgeRepository
import app.repository.SellaTiaBubbleType
import app.ui.ext.whileSubscribed
import analytics.AppLogger
import dailymission.GetRemainingRewardsCountUseCase
import jp.obtarel.showroom.data.source.remote.net.value.EventAndSupport
import jp.obtarel.showroom.data.source.remote.net.value.asExpectedEvent
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class RoomMenuViewModel(
    savedStateHandle: SavedStateHandle,
    getRemainingRewardsCount: GetRemainingRewardsCountUseCase,
    missionRepository: MissionRepository,
    tabBadgeRepository: TabBadgeRepository,
    liveDataStore: LiveDataStore,
) : ViewModel() {
    /**
     * The room id comes from saved state and defaults to 0 when absent.
     */
    private val roomId: Int = savedStateHandle["room_id"] ?: 0

    private val announcementShown = MutableStateFlow(false)
    /**
     * combine emits only after all six flows have emitted at least once, so subscribers see the
     * default RoomMenuUiState() until then.
     */
    val uiState: StateFlow<RoomMenuUiState> = UiStateFlow(
        listOf(
            announcementShown,
            getRemainingRewardsCount(roomId),
            missionRepository.isMissionAvailableStream(),
            tabBadgeRepository.cyteRaTabBubbleTypeFlow(),
            tabBadgeRepository.sellaTiaBubbleTypeFlow(),
            liveDataStore.eventAndSupportFlow
        )
    ).catch {
        AppLogger.logError(it)
        // A failure, including a failed cast in UiStateFlow, replaces the state with defaults
        // except for the current announcement flag.
        emit(RoomMenuUiState(showed = announcementShown.value))
    }.stateIn(
        viewModelScope,
        whileSubscribed(),
        RoomMenuUiState()
    )

    fun markAnnouncementShown() {
        announcementShown.value = true
    }

    /**
     * The order of the flow list must match the indices read below; if two flows are swapped, a
     * cast throws, and the catch in uiState turns that into the fallback state.
     */
    private class UiStateFlow(private val flows: List<Flow<Any?>>) : Flow<RoomMenuUiState> {
        override suspend fun collect(collector: FlowCollector<RoomMenuUiState>) {
            combine(*flows.toTypedArray()) {
                val showed = it[0] as Boolean
                val remainingRewardsCount = it[1] as Int
                val isShowMissionFeatureAnnouncement = it[2] as Boolean
                val cyteRaTabBubbleType = it[3] as CyteRaTabBubbleType
                val eventTabBubbleType = it[4] as SellaTiaBubbleType
                // The safe cast leaves event null when the latest value is null or not an
                // EventAndSupport.
                val event = (it[5] as? EventAndSupport)?.event
                RoomMenuUiState(
                    showed = showed,
                    remainingRewardsCount = remainingRewardsCount,
                    isShowMissionFeatureAnnouncement = isShowMissionFeatureAnnouncement,
                    cyteRaTabBubbleType = cyteRaTabBubbleType,
                    sellaTiaBubbleType = eventTabBubbleType,
                    event = event?.asExpectedEvent()
                )
            }.collect(collector)
        }
    }

    companion object
}
