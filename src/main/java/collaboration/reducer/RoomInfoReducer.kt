/*
 * Reduces a normal (non-owner) room screen state. RoomAction updates only the room base through
 * UiStateReducer, and BattleIntent goes to BattleStateReducer. MenuEvent drives the menu UI and
 * the partner room info in reduceRoomInfo, while RoomIntent and MenuAction leave the state
 * untouched. Several menu events write the same value both into MenuUiState.Normal and into the
 * common state, so a change to one of these branches must keep both copies in step.
 */
package collaboration.reducer

import app.battle.BattleState
import app.battle.MenuUiState
import app.battle.RoomScreenState
import app.collaboration.intent.BattleIntent
import app.collaboration.intent.MenuAction
import app.collaboration.intent.MenuEvent
import app.collaboration.intent.RoomAction
import app.collaboration.intent.RoomActionBase
import app.collaboration.intent.RoomIntent

class RoomInfoReducer {
    private val uiReducer = UiStateReducer()
    private val filterReducer = BattleStateReducer()

    fun reduce(
        state: RoomScreenState.Normal,
        event: RoomActionBase,
    ): RoomScreenState.Normal {


        when (event) {
            is RoomAction -> {
                // Unlike the broadcast reducer, no RoomAction here copies its value anywhere but
                // the base.
                val newCommonState = uiReducer.reduce(state.common.base, event)
                return when (event) {
                    is RoomAction.EnterRoom,
                    is RoomAction.LoadViewingRestriction,
                    is RoomAction.UpdateAgeCategory,
                    is RoomAction.UpdateOnLiveSetting,
                    is RoomAction.UpdateRoomName,
                    is RoomAction.UpdateStreamingFromThisDeviceSetting-> {
                        state.copy(
                            common = state.common.copy(
                                base = newCommonState
                            )
                        )
                    }
                }
            }

            is MenuEvent -> {
                return reduceRoomInfo(state, event)
            }

            is RoomIntent -> {
                // RoomIntent and MenuAction are reduced only in the broadcast flow, so a normal
                // room returns its state as it is.
                return state
            }

            is MenuAction -> {
                return state
            }

            is BattleIntent -> {
                val newBattle = filterReducer.reduce(state.battle, event)
                return state.copy(
                    battle = newBattle
                )
            }
        }

    }

    private fun reduceRoomInfo(
        state: RoomScreenState.Normal,
        event: MenuEvent,
    ): RoomScreenState.Normal {
        // Every branch below copies the Normal UI state, so the cast is needed before any event is
        // handled.
        val uiState = state.common.uiState as? MenuUiState.Normal
            ?: return state // 取得できなければ何もしない

        return when (event) {
            is MenuEvent.StartLoading -> {
                state.copy(
                    common = state.common.copy(
                        uiState = uiState.copy(isLoading = true)
                    )
                )
            }

            is MenuEvent.CollaborationMuteChanged -> {
                // The mute flag is kept both in uiState and in common, and both are set from the
                // event so they agree.
                state.copy(
                    common = state.common.copy(
                        uiState = uiState.copy(isCollaborationMuted = event.isMuted),
                        isCollaborationMuted = event.isMuted
                    )
                )
            }

            is MenuEvent.LoadedCollaborationRoomInfo -> {
                // Loading finishes, and the partner room info and mute flag are stored in both
                // places. The ranking state takes this room's id and name from the base and the
                // partner's from the event, the same as the broadcast LoadCollaborationRoomInfo
                // path.
                state.copy(
                    common = state.common.copy(
                        uiState = uiState.copy(
                            isLoading = false,
                            roomInfo = event.roomInfo,
                            isCollaborationMuted = event.isCollaborationMuted
                        ),
                        collaborationRoomInfo = event.roomInfo,
                        isCollaborationMuted = event.isCollaborationMuted
                    ),
                    battle = state.battle.copy(
                        sellaTiaUserRankingUiState = state.battle.sellaTiaUserRankingUiState.copy(
                            roomId = state.common.base.roomId,
                            roomName = state.common.base.roomName,
                            opponentRoomId = event.roomInfo.roomId,
                            opponentRoomName = event.roomInfo.roomName
                        ),
                    ),
                )
            }

            is MenuEvent.Error -> {
                // No other branch in this method resets error, so it stays until another Error
                // replaces it.
                state.copy(
                    common = state.common.copy(
                        uiState = uiState.copy(
                            isLoading = false,
                            error = event.apiError
                        )
                    )
                )
            }

            is MenuEvent.EndCollaboration -> {
                // Ending undoes LoadedCollaborationRoomInfo: room info is cleared in both places,
                // mute resets to false and the battle state starts over. Error is kept.
                state.copy(
                    common = state.common.copy(
                        uiState = uiState.copy(isLoading = false, roomInfo = null, isCollaborationMuted = false),
                        collaborationRoomInfo = null,
                        isCollaborationMuted = false
                    ),
                    battle = BattleState(),
                )
            }


            is MenuEvent.Follow -> {
                // Only isFollowRoom changes, and only on room info that exists. A null room info
                // stays null, so a Follow that arrives before any room is loaded just clears
                // isLoading.
                state.copy(
                    common =  state.common.copy(
                        collaborationRoomInfo = state.common.collaborationRoomInfo?.let {
                            it.copy(
                                isFollowRoom = event.isFollowing
                            )
                        },
                        uiState =  uiState.copy(
                            isLoading = false,
                            roomInfo = uiState.roomInfo?.copy(isFollowRoom = event.isFollowing),
                        )
                    ),
                )
            }

            is MenuEvent.APICancellation -> {
                // Unlike the broadcast ApiCancellation, this keeps error and clears only
                // isLoading.
                state.copy(
                    common = state.common.copy(
                        uiState = uiState.copy(isLoading = false)
                    )
                )
            }
        }
    }
}
