package broadcast.menu

import app.battle.RoomScreenState
import app.collaboration.action.CollaborationAction
import broadcast.menu.BroadcastFragment.Companion.actionViewModelOf
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * Collects the room store's request to reload the room's profile (shouldFetchRoomProfile); whenever
 * it is set, the profile is fetched again and the consumed action is dispatched.
 */
class StateFlowCollectJob(
    private val fragment: BroadcastFragment,
) {
    suspend fun run() {
        val actionViewModel = actionViewModelOf(fragment)
        // Only BroadcastScreenState values count. distinctUntilChanged makes the fetch run once
        // per request, including a first value of true, not on every emitted state.
        val flow = actionViewModel.state
            .filterIsInstance<RoomScreenState.Broadcast>()
            .map { it.common.shouldFetchRoomProfile }
            .distinctUntilChanged()
        flow.collect { shouldFetchRoomProfile ->
            if (shouldFetchRoomProfile) {
                fragment.broadcastViewModelOf().fetchRoomProfile()
                actionViewModelOf(fragment).dispatch(CollaborationAction.FetchRoomProfileConsumed)
            }
        }
    }
}
