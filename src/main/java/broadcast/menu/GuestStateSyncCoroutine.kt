/*
 * Keeps the broadcaster's collaboration link in step with the room state. When a guest is present
 * and the live control has entered, it marks the control as collaborating and starts a broadcast
 * toward the guest's user and room. When the guest later disappears, it disconnects that room,
 * clears collaborating and dispatches a profile fetch. run suspends for as long as the combined
 * flow is collected.
 */
package broadcast.menu

import app.battle.CollaborationCommonState
import app.battle.RoomScreenState
import app.collaboration.action.CollaborationAction
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationGuest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class GuestStateSyncCoroutine(private val fragment: BroadcastFragment) {
    suspend fun run() {
        // Set while a guest is present, so the guest connection is torn down once the guest leaves
        var isManuallyEnded: Boolean = false
        // Only broadcast states count. The collaboration part is de-duplicated before combining,
        // so other broadcast changes don't re-emit. combine then emits once both sources have a
        // value, and again on each change of either.
        val combinedFlow: Flow<Pair<CollaborationCommonState, Boolean>> = fragment.actionViewModel.state
                .filterIsInstance<RoomScreenState.Broadcast>()
                .map { it.common.collaboration }
                .distinctUntilChanged()
                .combine(fragment.liveControl.enteredFlow) { common, enabled ->
                    common to enabled
                }
        // The extra distinctUntilChanged drops a pair equal to the previous one, for example the
        // same guest with the same entered flag.
        combinedFlow.distinctUntilChanged().collect { (common, enabled) ->
            val guest: CollaborationGuest? = common.guest
            if (guest != null) {
                // This is set even when not yet entered, so a guest who leaves before entry still
                // triggers the teardown branch.
                isManuallyEnded = true
                if (enabled) {
                    fragment.liveControl.setCollaborating(true)
                    val guestUserId = guest.userID.toString()
                    // A missing room id is passed on as an empty string.
                    val trtcRoomId = guest.trtcRoomId ?: ""
                    fragment.pusherService?.startBroadcast(guestUserId, trtcRoomId)
                }
            } else if (isManuallyEnded) {
                fragment.pusherService?.disconnectOtherRoom()
                fragment.liveControl.setCollaborating(false)
                // the room's profile, reloaded, no longer names the partner: the menu offers no battle
                fragment.actionViewModel.dispatch(CollaborationAction.FetchRoomProfile)
                // After reset, later null guests do nothing until another guest appears.
                isManuallyEnded = false
            }
        }
    }
}
