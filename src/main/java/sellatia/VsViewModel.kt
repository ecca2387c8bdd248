/*
 * Turns whichever battle stream was set last into ranking UI state, and passes tab picks on as
 * battle actions. setBattleFlow feeds a one-slot replay flow that flatMapLatest switches to, and
 * selectTab reads the session id from the resulting battle state. Until setBattleFlow and
 * setActionDispatcher have both been called, picks are dropped.
 */
package sellatia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.battle.BattleState
import app.battle.SellaTiaUserRankingUiState
import app.collaboration.action.BattleAction
import app.collaboration.action.RoomAction
import app.room.menu.UiEventChannel
import app.ui.ext.whileSubscribed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The room menu's VS tab: the battle's user rankings of both sides, and the tab's badge count. */
class VsViewModel(floatingButtonsEvent: UiEventChannel) : ViewModel() {
    private val battleFlows = MutableSharedFlow<Flow<BattleState>>(replay = 1)
    /**
     * Eager, so the latest battle state is kept for selectTab even when no screen collects the UI
     * state; it is null before the first emission.
     */
    private val battle: StateFlow<BattleState?> =
        battleFlows.flatMapLatest { it }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    private var dispatch: (RoomAction) -> Unit = {}

    /**
     * A null battle gives the empty default state, and equal states are not sent again.
     */
    val userRankingUiState: StateFlow<SellaTiaUserRankingUiState> = battle
        .map { it?.sellaTiaUserRankingUiState ?: SellaTiaUserRankingUiState() }
        .distinctUntilChanged()
        .stateIn(viewModelScope, whileSubscribed(), SellaTiaUserRankingUiState())

    val badgeCount: StateFlow<Int> = floatingButtonsEvent.badgeCounts.stateIn(viewModelScope, whileSubscribed(), 0)

    fun setBattleFlow(flow: Flow<BattleState>) {
        battleFlows.tryEmit(flow)
    }

    fun setActionDispatcher(dispatcher: (RoomAction) -> Unit) {
        dispatch = dispatcher
    }

    /** A side picked in the tab row: the battle then sends that room's ranking. */
    fun selectTab(tab: Int, roomId: Int) {
        // With no battle yet or no session id, the pick is dropped without dispatching.
        val sessionId = battle.value?.collaborationBattleSessionId ?: return
        dispatch(BattleAction.SelectedSellaTia(sessionId, tab, roomId))
    }
}
