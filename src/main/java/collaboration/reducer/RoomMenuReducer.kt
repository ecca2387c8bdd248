package collaboration.reducer

import app.battle.BroadcastRoomCommonState
import app.battle.MenuUiState
import app.collaboration.intent.RoomIntent
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationGuest

/**
 * Pure reducer over the broadcast common state. Menu fields change only when uiState is a
 * WelriVelUiState; any other uiState passes through unchanged.
 */
internal class RoomMenuReducer {

    fun reduce(
        state: BroadcastRoomCommonState,
        event: RoomIntent,
    ): BroadcastRoomCommonState {
        return when (event) {
            is RoomIntent.LoadCollaborationRoomInfo -> {
                state.copy(
                    uiState = (state.uiState as? MenuUiState.WelriVelUiState)?.copy(
                        isLoading = false,
                        apiError = null,
                        roomInfo = event.roomInfo,
                    ) ?: state.uiState,
                )
            }

            is RoomIntent.FollowChanged -> {
                val uiState = (state.uiState as? MenuUiState.WelriVelUiState)?.let {
                    it.copy(
                        isLoading = false,
                        apiError = null,
                        roomInfo = it.roomInfo?.copy(isFollowing = event.isFollowing),
                    )
                } ?: state.uiState
                state.copy(uiState = uiState)
            }

            is RoomIntent.StartCollaboration -> {
                // An existing guest is kept, so a second StartCollaboration for another user has
                // no effect until EndCollaboration clears it.
                if (state.collaboration.guest == null) {
                    state.copy(
                        collaboration = state.collaboration.withGuest(
                            CollaborationGuest(
                                userId = event.userId.toInt(),
                            ),
                        ),
                    )
                } else {
                    state
                }
            }

            is RoomIntent.EndCollaboration -> {
                // Ending also resets the mute flag so the next collaboration starts unmuted.
                // isLoading and apiError are left as they are.
                state.copy(
                    collaboration = state.collaboration.withGuest(null),
                    uiState = (state.uiState as? MenuUiState.WelriVelUiState)?.copy(
                        isCollaborationMuted = false,
                    ) ?: state.uiState,
                )
            }

            is RoomIntent.ApproveCollaboration -> {
                // Unlike StartCollaboration, approval always sets event.guest and replaces any
                // guest already present.
                state.copy(
                    collaboration = state.collaboration.withGuest(event.guest),
                    uiState = (state.uiState as? MenuUiState.WelriVelUiState)?.copy(
                        isLoading = false,
                        apiError = null,
                    ) ?: state.uiState,
                )
            }

            is RoomIntent.RoomErrorOccurred -> {
                // Loading, error and cancellation apply to both menu variants, while the other
                // events here update only the broadcast menu.
                state.copy(
                    uiState = when (val uiState = state.uiState) {
                        is MenuUiState.WelriVelUiState -> {
                            uiState.copy(
                                isLoading = false,
                                apiError = event.apiError,
                            )
                        }

                        is MenuUiState.NormalMenuUiState -> {
                            uiState.copy(
                                isLoading = false,
                                apiError = event.apiError,
                            )
                        }

                        else -> uiState
                    },
                )
            }

            RoomIntent.StartLoading -> {
                state.copy(
                    uiState = when (val uiState = state.uiState) {
                        is MenuUiState.WelriVelUiState -> {
                            uiState.copy(
                                isLoading = true,
                            )
                        }

                        is MenuUiState.NormalMenuUiState -> {
                            uiState.copy(
                                isLoading = true,
                            )
                        }

                        else -> uiState
                    },
                )
            }

            RoomIntent.ApiCancellation -> {
                // Cancellation clears apiError as well as isLoading, so an earlier error is
                // dismissed.
                state.copy(
                    uiState = when (val uiState = state.uiState) {
                        is MenuUiState.WelriVelUiState -> {
                            uiState.copy(
                                isLoading = false,
                                apiError = null,
                            )
                        }

                        is MenuUiState.NormalMenuUiState -> {
                            uiState.copy(
                                isLoading = false,
                                apiError = null,
                            )
                        }

                        else -> uiState
                    },
                )
            }

            is RoomIntent.UpdatedReceivedBadge -> {
                state.copy(
                    uiState = (state.uiState as? MenuUiState.WelriVelUiState)?.copy(
                        numberOfBadge = event.numberOfBadge,
                    ) ?: state.uiState,
                )
            }

            is RoomIntent.MuteCollaborationRoomSuccess -> {
                state.copy(
                    uiState = (state.uiState as? MenuUiState.WelriVelUiState)?.copy(
                        isLoading = false,
                        apiError = null,
                        isCollaborationMuted = event.isMuted,
                    ) ?: state.uiState,
                )
            }

            is RoomIntent.RequestFetchRoomProfile -> {
                // Stays true until FetchRoomProfileConsumed resets it. Each request therefore
                // stays pending until its consumer acknowledges it.
                state.copy(fetchRoomProfileRequested = true)
            }

            is RoomIntent.FetchRoomProfileConsumed -> {
                state.copy(fetchRoomProfileRequested = false)
            }
        }
    }
}
