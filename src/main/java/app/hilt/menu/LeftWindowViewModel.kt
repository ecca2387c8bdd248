/*
 * Feeds the left-hand window in two ways. It turns a caller-supplied battle state stream into
 * ranking UI state, and it merges live info, room profile and the chosen window type into one
 * window state. Callers push a flow through sendState and a selection through setWindowType. Both
 * outputs are StateFlows that run in viewModelScope only while collected.
 */
package app.hilt.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.battle.BattleState
import app.battle.SellaTiaUserRankingUiState
import app.ui.ext.whileSubscribed
import app.util3.UserHelper
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class LeftWindowViewModel(
    private val liveDataStore: LiveDataStore,
    private val userHelper: UserHelper
) : ViewModel() {
  private val windowTypeFlow = MutableStateFlow(WindowType.NONE)
  /**
   * replay = 1 keeps the latest flow, so uiState, which subscribes lazily, still receives a flow
   * sent before anyone collected.
   */
  private val stateChannel = MutableSharedFlow<Flow<BattleState>>(replay = 1)

  fun sendState(state: Flow<BattleState>) {
    stateChannel.tryEmit(state)
  }

  fun setWindowType(windowType: WindowType) {
    windowTypeFlow.value = windowType
  }

  /**
   * flatMapLatest drops the previous battle flow whenever a new one is sent, so only the newest
   * source drives the ranking; distinctUntilChanged skips equal ranking states.
   */
  val uiState =
      stateChannel
          .flatMapLatest { it }
          .map { it.sellaTiaUserRankingUiState }
          .distinctUntilChanged()
          .stateIn(
              viewModelScope, whileSubscribed(), SellaTiaUserRankingUiState()
          )

  /**
   * Emits nothing until both live info and profile are non-null, so collectors see the default
   * state until then. eventId falls back to 0 when the profile has no event.
   */
  val windowUiState: StateFlow<LeftWindowUiState> = combine(
    liveDataStore.liveInfoFlow.filterNotNull(),
    liveDataStore.profileFlow.filterNotNull(),
    windowTypeFlow,
  ) { liveInfo, roomProfile, windowType ->
    LeftWindowUiState(
      isOwner = userHelper.isRoomOwnerOf(liveInfo.room_id),
      roomId = liveInfo.room_id,
      liveId = liveInfo.live_id,
      eventId = roomProfile.event?.event_id ?: 0,
      currentWindow = windowType,
    )
  }.stateIn(
    scope = viewModelScope,
    started = whileSubscribed(),
    initialValue = LeftWindowUiState()
  )
}
