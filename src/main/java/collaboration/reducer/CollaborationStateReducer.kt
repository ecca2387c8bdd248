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

/**
 * Top-level reducer. EnterRoom always rebuilds the screen state; other events go to the reducer
 * that matches the current screen type.
 */
class CollaborationStateReducer {
    private val collaborationReducer = CollaborationReducer()
    private val roomInfoReducer = RoomInfoReducer()

    fun reduce(state: RoomScreenState, event: RoomActionBase): RoomScreenState {

        when (event) {
            is RoomAction.EnterRoom -> {
                val newState = state.createInitialState(event)
                return newState
            }

            else -> {

                when (state) {
                    is RoomScreenState.DefaultScreenState -> {
                        // No room has been entered yet, so every event except EnterRoom is
                        // dropped.
                        return state
                    }

                    is RoomScreenState.BroadcastScreenState -> {
                        val newState = collaborationReducer.reduce(
                            state = state,
                            event = event
                        )
                        return newState
                    }

                    is RoomScreenState.NormalScreenState -> {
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
     * An owner gets a broadcast screen and anyone else a normal screen. Only isOnLive and
     * isStreamingFromThisDevice carry over from the previous state, defaulting to false when there
     * is no previous common state.
     */
    private fun RoomScreenState.createInitialState(event: RoomAction.EnterRoom): RoomScreenState {
        val roomId = event.roomId
        val isCollabEnabled = event.isOwner
        val roomBaseState = RoomBaseState(
            roomId = roomId,
            roomName = "",
            isOwner = isCollabEnabled,
            isOnLive = common?.base?.isOnLive ?: false,
            isStreamingFromThisDevice = common?.base?.isStreamingFromThisDevice ?: false
        )


        if (event.isOwner) {
            val initialState = RoomScreenState.BroadcastScreenState(
                common = BroadcastRoomCommonState(
                    base = roomBaseState,
                    uiState = MenuUiState.WelriVelUiState(
                        isLoading = false,
                        apiError = null,
                        numberOfBadge = null,
                        roomInfo = null
                    ),
                    collaboration = CollaborationCommonState.empty
                ),
                battle = BattleState(),
                collaborationMenu = CollaborationUIState.NONE
            )
            return initialState
        } else {
            val initialState = RoomScreenState.NormalScreenState(
                common = NormalRoomCommonState(
                    base = roomBaseState,
                    uiState = MenuUiState.NormalMenuUiState(
                        isLoading = false,
                        apiError = null
                    )
                ),
                battle = BattleState()
            )
            return initialState
        }
    }
}
