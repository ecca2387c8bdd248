/*
 * Holds the state of a tabbed panel for one room, whose id comes from the saved arguments. The
 * opening tab is picked once, from the first non-null event-and-support value in the live data
 * store. A second collector turns every refresh from the floating-button channel into a Dismissed
 * signal, which the screen clears again with dismiss(). Tab changes go through selectTab, which
 * updates the state and then reports the new tab with the room, live and event ids read from the
 * store. onShown asks the tab repository to refresh inside the ViewModel's scope.
 */
package cytera

import analytics.CyteRaTracker
import app.repository.RoomStateStream
import app.room.menu.UiEventChannel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.obtarel.showroom.data.source.remote.net.value.asExpectedEvent
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CyteRaViewModel(
    private val floatingButtonsEvent: UiEventChannel,
    private val savedStateHandle: SavedStateHandle,
    private val liveDataStore: LiveDataStore,
    private val cyteRaTabRepository: RoomStateStream,
) : ViewModel() {

    /**
     * A one-shot dismissal signal kept apart from the tab state, where Initial means nothing is
     * pending.
     */
    sealed class UiState {
        object Initial : UiState()
        object Dismissed : UiState()
    }

    private val mutableState = MutableStateFlow(CyteRaUiState(roomId = getRoomId()))
    val state = mutableState.asStateFlow()

    /**
     * Because this is a StateFlow, setting Dismissed twice in a row emits only once, so dismiss()
     * must reset it to Initial before a later refresh can be seen again.
     */
    private val mutableEvents = MutableStateFlow<UiState>(UiState.Initial)
    val events: StateFlow<UiState> = mutableEvents.asStateFlow()

    init {
        viewModelScope.launch {
            // The cancel() inside this block ends only this child coroutine, so the refresh
            // collector launched beside it keeps running.
            launch {
                // 初期表示タブを決定する
                // イベント設定あり => イベントタブ
                // イベント設定なし・支援設定あり => 配信者向け支援一覧タブ
                // どちらもなし => テーマタブ
                liveDataStore.getEventAndSupportFlow().filterNotNull().collect { eventAndSupport ->
                    val event = eventAndSupport.event?.asExpectedEvent()
                    val support = eventAndSupport.support

                    val tab = when {
                        event == null && support == null -> CyteRaTab.Theme
                        event == null -> CyteRaTab.Support
                        else -> CyteRaTab.Event
                    }
                    mutableState.update {
                        it.copy(currentTab = tab)
                    }
                    // 最初の値でタブを決めたら収集を終える
                    cancel()
                }
            }
            launch {
                floatingButtonsEvent.refreshes.collect {
                    mutableEvents.value = UiState.Dismissed
                }
            }
        }
    }

    /**
     * The state is updated first because trackTabSelected reads the tab to report from
     * state.value.
     */
    fun selectTab(tab: CyteRaTab) {
        mutableState.update {
            it.copy(currentTab = tab)
        }
        trackTabSelected()
    }

    fun getSupportEventId(): Int? {
        return liveDataStore.getEventAndSupport()?.event?.asExpectedEvent()?.eventId
    }

    /**
     * Falls back to 0 when the store holds no live info.
     */
    fun getLiveId(): Int {
        return liveDataStore.getLiveInfo()?.live_id ?: 0
    }

    /**
     * Throws if the "arg_room_id" argument is absent, and because the initial state calls this,
     * construction fails too.
     */
    fun getRoomId(): Int = requireNotNull(savedStateHandle["arg_room_id"])

    fun dismiss() {
        mutableEvents.value = UiState.Initial
    }

    fun trackDashboardOpened() {
        CyteRaTracker.sendDashboardView(
            roomId = getRoomId(),
            liveId = getLiveId(),
            eventId = getSupportEventId()
        )
    }

    /**
     * All three branches send the same room, live and event ids, and only the tracker call
     * differs.
     */
    fun trackTabSelected() {
        when (state.value.currentTab) {
            CyteRaTab.Event -> CyteRaTracker.sendEventTabView(
                roomId = getRoomId(),
                liveId = getLiveId(),
                eventId = getSupportEventId()
            )
            CyteRaTab.Support -> CyteRaTracker.sendSupportTabView(
                roomId = getRoomId(),
                liveId = getLiveId(),
                eventId = getSupportEventId()
            )
            CyteRaTab.Theme -> CyteRaTracker.sendThemeTabView(
                roomId = getRoomId(),
                liveId = getLiveId(),
                eventId = getSupportEventId()
            )
        }
    }

    fun onShown() {
        viewModelScope.launch {
            cyteRaTabRepository.refresh()
        }
    }

    companion object
}
