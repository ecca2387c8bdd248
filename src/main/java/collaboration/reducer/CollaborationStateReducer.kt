/*
 * Acts as the top-level step that turns a RoomScreenState and an event into the next state.
 * EnterRoom is handled first, whatever the current state, and rebuilds the screen as Broadcast or
 * Normal from the owner flag. Any other event is routed by the current variant: Broadcast goes to
 * CollaborationReducer and Normal to RoomInfoReducer. A Default state stays as it is until
 * EnterRoom arrives.
 */
package collaboration.reducer

import app.battle.BattleState
import app.battle.BroadcastRoomCommonState
import app.battle.CollaborationCommonState
import app.battle.MenuUiState
import app.battle.NormalRoomCommonState
import app.battle.RoomBaseState
import app.battle.RoomScreenState
import app.collaboration.intent.RoomAction
import app.collaboration.intent.RoomActionBase
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationUIState

class CollaborationStateReducer {
    private val collaborationReducer = CollaborationReducer()
    private val roomInfoReducer = RoomInfoReducer()

    fun reduce(state: RoomScreenState, event: RoomActionBase): RoomScreenState {

        when (event) {
            is RoomAction.EnterRoom -> {
                return state.createInitialState(event)
            }

            else -> {

                when (state) {
                    is RoomScreenState.Default -> {
                        // Default has no slices to reduce, so every event other than EnterRoom is
                        // dropped.
                        return state
                    }

                    is RoomScreenState.Broadcast -> {
                        val newState = collaborationReducer.reduce(
                            state = state,
                            event = event
                        )
                        return newState
                    }

                    is RoomScreenState.Normal -> {
                        val newState = roomInfoReducer.reduce(
                            state = state,
                            event = event
                        )
                        return newState
                    }
                }
            }
        }

    }

    /**
     * Builds a fresh state with the old state as receiver. Only isOnLive and
     * isStreamingFromThisDevice carry over from the old base, each false when the old state has no
     * common. The room name, battle state, menu and UI flags all start over.
     */
    private fun RoomScreenState.createInitialState(event: RoomAction.EnterRoom): RoomScreenState {
        val roomId = event.roomId
        val isCollabEnabled = event.isOwner
        // The room name starts blank until an UpdateRoomName arrives. For example, an owner
        // re-entering while isOnLive is true keeps isOnLive true in the new Broadcast state.
        val roomBaseState = RoomBaseState(
            roomId = roomId,
            roomName = "",
            isOwner = isCollabEnabled,
            isOnLive = common?.base?.isOnLive ?: false,
            isStreamingFromThisDevice = common?.base?.isStreamingFromThisDevice ?: false
        )


        // Owners get the Broadcast variant with an empty collaboration and menu state; everyone
        // else gets Normal.
        if (event.isOwner) {
            val initialState = RoomScreenState.Broadcast(
                common = BroadcastRoomCommonState(
                    base = roomBaseState,
                    uiState = MenuUiState.Broadcast(
                        isLoading = false,
                        error = null,
                        numberOfCollaborationBadge = null,
                        roomInfo = null
                    ),
                    collaboration = CollaborationCommonState.EMPTY
                ),
                battle = BattleState(),
                collaborationMenu = CollaborationUIState.NONE
            )
            return initialState
        } else {
            val initialState = RoomScreenState.Normal(
                common = NormalRoomCommonState(
                    base = roomBaseState,
                    uiState = MenuUiState.Normal(
                        isLoading = false,
                        error = null
                    )
                ),
                battle = BattleState()
            )
            return initialState
        }
    }
}
