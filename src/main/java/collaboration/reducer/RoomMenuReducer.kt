/*
 * Reduces the broadcast common state for each RoomIntent. It covers the collaboration guest, the
 * menu UI flags (loading, error, badge count and mute) and a one-shot flag that requests a room
 * profile fetch. Loading, error and cancellation also accept MenuUiState.Normal. The guest set by
 * StartCollaboration or ApproveCollaboration decides whether later room info is kept, so room info
 * only shows once a guest is present.
 */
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

    /**
     * Every branch returns a copy. The when has no else branch, so each RoomIntent type needs its
     * own branch here.
     */
    fun reduce(
        state: BroadcastRoomCommonState,
        event: RoomIntent,
    ): BroadcastRoomCommonState {
        return when (event) {
            is RoomIntent.LoadCollaborationRoomInfo -> {
                // Room info that comes in after the collaboration has ended (its request was made before the end) names
                // no partner any longer: the owner's overlay stays hidden.
                state.copy(
                    uiState = (state.uiState as? MenuUiState.Broadcast)?.copy(
                        isLoading = false,
                        error = null,
                        roomInfo = event.roomInfo.takeIf { state.collaboration.guest != null },
                    ) ?: state.uiState,
                )
            }

            is RoomIntent.FollowChanged -> {
                // Only isFollowRoom of an existing roomInfo flips. With no roomInfo, it stays
                // null, but loading and error are still cleared.
                val uiState = (state.uiState as? MenuUiState.Broadcast)?.let {
                    it.copy(
                        isLoading = false,
                        error = null,
                        roomInfo = it.roomInfo?.copy(isFollowRoom = event.isFollowing),
                    )
                } ?: state.uiState
                state.copy(uiState = uiState)
            }

            is RoomIntent.StartCollaboration -> {
                // A guest is set only when none exists, so a repeated StartCollaboration keeps the
                // first guest. The event's userId becomes the guest's userID through toInt().
                if (state.collaboration.guest == null) {
                    state.copy(
                        collaboration = state.collaboration.copy(guest = 
                            CollaborationGuest(
                                userID = event.userId.toInt(),
                            ),
                        ),
                    )
                } else {
                    state
                }
            }

            is RoomIntent.EndCollaboration -> {
                // Ending also clears the partner's room info (the owner's overlay shows none) and resets the mute flag
                // so the next collaboration starts unmuted. isLoading and error are left as they are.
                state.copy(
                    collaboration = state.collaboration.copy(guest = null),
                    uiState = (state.uiState as? MenuUiState.Broadcast)?.copy(
                        roomInfo = null,
                        isCollaborationMuted = false,
                    ) ?: state.uiState,
                )
            }

            is RoomIntent.ApproveCollaboration -> {
                // Unlike StartCollaboration, approval always replaces the guest with the one in
                // the event, even when a guest is already present.
                state.copy(
                    collaboration = state.collaboration.copy(guest = event.guest),
                    uiState = (state.uiState as? MenuUiState.Broadcast)?.copy(
                        isLoading = false,
                        error = null,
                    ) ?: state.uiState,
                )
            }

            is RoomIntent.RoomErrorOccurred -> {
                // Both UI variants take the event's error and stop loading.
                state.copy(
                    uiState = when (val uiState = state.uiState) {
                        is MenuUiState.Broadcast -> {
                            uiState.copy(
                                isLoading = false,
                                error = event.apiError,
                            )
                        }

                        is MenuUiState.Normal -> {
                            uiState.copy(
                                isLoading = false,
                                error = event.apiError,
                            )
                        }

                        else -> uiState
                    },
                )
            }

            // StartLoading keeps any existing error on either UI variant.
            RoomIntent.StartLoading -> {
                state.copy(
                    uiState = when (val uiState = state.uiState) {
                        is MenuUiState.Broadcast -> {
                            uiState.copy(
                                isLoading = true,
                            )
                        }

                        is MenuUiState.Normal -> {
                            uiState.copy(
                                isLoading = true,
                            )
                        }

                        else -> uiState
                    },
                )
            }

            RoomIntent.ApiCancellation -> {
                // Cancellation clears error as well as isLoading, so an earlier error is
                // dismissed.
                state.copy(
                    uiState = when (val uiState = state.uiState) {
                        is MenuUiState.Broadcast -> {
                            uiState.copy(
                                isLoading = false,
                                error = null,
                            )
                        }

                        is MenuUiState.Normal -> {
                            uiState.copy(
                                isLoading = false,
                                error = null,
                            )
                        }

                        else -> uiState
                    },
                )
            }

            is RoomIntent.UpdatedReceivedBadge -> {
                // The badge count is taken from the event as it is.
                state.copy(
                    uiState = (state.uiState as? MenuUiState.Broadcast)?.copy(
                        numberOfCollaborationBadge = event.numberOfBadge,
                    ) ?: state.uiState,
                )
            }

            is RoomIntent.MuteCollaborationRoomSuccess -> {
                // A successful mute also clears loading and any error.
                state.copy(
                    uiState = (state.uiState as? MenuUiState.Broadcast)?.copy(
                        isLoading = false,
                        error = null,
                        isCollaborationMuted = event.isMuted,
                    ) ?: state.uiState,
                )
            }

            is RoomIntent.RequestFetchRoomProfile -> {
                // shouldFetchRoomProfile stays true in every later state until
                // FetchRoomProfileConsumed is reduced.
                state.copy(shouldFetchRoomProfile = true)
            }

            is RoomIntent.FetchRoomProfileConsumed -> {
                state.copy(shouldFetchRoomProfile = false)
            }
        }
    }
}
