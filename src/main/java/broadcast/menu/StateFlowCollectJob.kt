package broadcast.menu

import app.battle.RoomScreenState
import app.collaboration.action.CollaborationAction
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * Collects a battle-active flag derived from the broadcast screen state; whenever it is
 * true, the battle is reset and the consumed action is dispatched.
 */
class StateFlowCollectJob(
    private val fragment: BroadcastFragment,
) {
    suspend fun run() {
        val actionViewModel = actionViewModelOf(fragment)
        // Only BroadcastScreenState values count. distinctUntilChanged makes the reset run once
        // per switch to active, including a first value of true, not on every emitted state.
        val flow = actionViewModel.screenStateFlow()
            .filterIsInstance<RoomScreenState.Broadcast>()
            .map { it.battle.isActive() }
            .distinctUntilChanged()
        flow.collect { isBattleActive ->
            if (isBattleActive) {
                broadcastViewModelOf(fragment).resetBattle()
                actionViewModelOf(fragment).dispatch(CollaborationAction.FetchRoomProfileConsumed)
            }
        }
    }
}
