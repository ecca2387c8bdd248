/*
 * Merges the live data store's event/support and profile flows with the TelmeRex flow and the
 * selected tab into one screen state. An init block, run under a shared exception handler, fetches
 * TelmeRex data when the room changes and picks the starting tab from the first event or support
 * data. Any failure shows up in uiState as an Error until clearError runs, and tab and dashboard
 * views are reported from the latest merged state.
 */
package app.liveevent.landscape

import analytics.AppLogger
import analytics.CyteRaTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.TelmeRexRepository
import app.ui.ext.whileSubscribed
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.asExpectedEvent
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EventAndSupportLandscapeViewModel(
    private val userHelper: UserHelper,
    private val telmeRexRepository: TelmeRexRepository,
    liveDataStore: LiveDataStore,
) : ViewModel() {

    /**
     * Starts on Event, is set once by the init block from incoming data, then changes through
     * selectTab.
     */
    private val tabState = MutableStateFlow(EventAndSupportTab.Event)

    /**
     * combine waits until every source has emitted, and null profiles are dropped, so the default
     * state is served until a profile arrives; a null eventAndSupportFlow value leaves event and
     * support null, and a blank square image becomes null.
     */
    val landscapeState: StateFlow<EventAndSupportLandscapeUiState> = combine(
        liveDataStore.eventAndSupportFlow,
        liveDataStore.profileFlow.filterNotNull(),
        telmeRexRepository.telmeRexFlow.stateIn(viewModelScope, whileSubscribed(), null),
        tabState,
    ) { data, profile, telmeRex, tab ->
        EventAndSupportLandscapeUiState(
            event = data?.event?.asExpectedEvent(),
            support = data?.support,
            telmeRex = telmeRex,
            roomThumbnail = profile.image,
            roomThumbnailSquare = profile.image_square.takeUnless { it.isNullOrBlank() },
            roomId = profile.room_id,
            liveId = profile.live_id,
            isOwner = userHelper.isRoomOwnerOf(profile.room_id),
            currentTab = tab,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), EventAndSupportLandscapeUiState())

    // ── Error state ───────────────────────────────────────────────────────────
    private val mutableUiState = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * Set to Error only by the exception handler, and back to Loading only by clearError.
     */
    val uiState = mutableUiState.asStateFlow()

    // ── Exception handler ─────────────────────────────────────────────────────
    private val exceptionHandler = ExceptionHandler()

    init {
        // Failures in either child propagate to this parent and reach exceptionHandler; cancelling
        // one child does not stop the other.
        viewModelScope.launch(exceptionHandler) {
            launch {
                // Two nulls count as the same room, so profiles for rooms 5, 5, null, 5 pass as 5,
                // null, 5, and once the null is dropped TelmeRex is fetched twice for room 5.
                liveDataStore.profileFlow
                    .distinctUntilChanged(::isSameRoom)
                    .filterNotNull()
                    .collect {
                        telmeRexRepository.fetchTelmeRex(it.room_id)
                    }
            }
            launch {
                liveDataStore.eventAndSupportFlow
                    .filterNotNull()
                    .collect { data ->
                        val event = data.event?.asExpectedEvent()
                        val support = data.support
                        // Event wins when both are present, and data with neither is skipped to
                        // wait for the next value; cancel() then ends only this collector, and its
                        // cancellation is not passed to the handler.
                        if (event != null || support != null) {
                            if (event != null) {
                                tabState.update { EventAndSupportTab.Event }
                            } else {
                                tabState.update { EventAndSupportTab.Support }
                            }
                            // The initial tab only needs to be chosen once.
                            cancel()
                        }
                    }
            }
        }
    }

    /**
     * Compares only room_id, so profile updates within the same room do not trigger another fetch.
     */
    private fun isSameRoom(a: RoomProfile?, b: RoomProfile?): Boolean =
        a?.room_id == b?.room_id

    /**
     * The tab is set before tracking because trackTabView reads tabState.value and would otherwise
     * report the previous tab.
     */
    fun selectTab(tab: EventAndSupportTab) {
        tabState.update { tab }
        trackTabView()
    }

    fun clearError() {
        mutableUiState.update { UiState.Loading }
    }

    fun sendAnalytics() {
        // If the state has never been collected, this is the default, giving room and live ids of
        // 0 and no event id.
        landscapeState.value.let {
            CyteRaTracker.sendDashboardView(it.roomId, it.liveId, it.event?.eventId)
        }
    }

    fun trackTabView() {
        val state = landscapeState.value
        // Both branches pass the event id, so a Support tab view is also tagged with the current
        // event.
        when (tabState.value) {
            EventAndSupportTab.Event ->
                CyteRaTracker.sendEventTabView(state.roomId, state.liveId, state.event?.eventId)
            EventAndSupportTab.Support ->
                CyteRaTracker.sendSupportTabView(state.roomId, state.liveId, state.event?.eventId)
        }
    }

    /**
     * Being an inner class lets it write mutableUiState, and its CoroutineExceptionHandler key
     * lets the root launch use it.
     */
    private inner class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            mutableUiState.update { UiState.Error(exception.toApiError()) }
        }
    }

    sealed class UiState {
        object Loading : UiState()
        data class Error(val apiError: ApiError) : UiState()
    }
}
