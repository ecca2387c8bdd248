/*
 * Applies each RoomAction to the room base state by copying in the one field the event carries and
 * leaving all other fields as they were.
 */
package collaboration.reducer

import app.battle.RoomBaseState
import app.collaboration.intent.RoomAction

class UiStateReducer {

    fun reduce(state: RoomBaseState, event: RoomAction): RoomBaseState {
        return when (event) {
            is RoomAction.EnterRoom -> {
                // EnterRoom sets roomId and isOwner but keeps the name and live flags.
                // CollaborationStateReducer builds a new base for EnterRoom without calling this.
                state.copy(roomId = event.roomId, isOwner = event.isOwner)
            }

            is RoomAction.UpdateRoomName -> {
                state.copy(roomName = event.roomName)
            }

            is RoomAction.UpdateAgeCategory -> {
                // The age category is stored inside loginUser through withAgeCategory, not as a
                // base field of its own.
                val updatedLoginUser = state.loginUser.withAgeCategory(event.ageCategory)
                state.copy(loginUser = updatedLoginUser)
            }

            is RoomAction.LoadViewingRestriction -> {
                state.copy(viewingRestrictionStatus = event.viewingRestriction)
            }

            is RoomAction.UpdateOnLiveSetting -> {
                state.copy(isOnLive = event.isOnLive)
            }

            is RoomAction.UpdateStreamingFromThisDeviceSetting -> {
                state.copy(isStreamingFromThisDevice = event.isStreamingFromThisDevice)
            }
        }
    }
}
