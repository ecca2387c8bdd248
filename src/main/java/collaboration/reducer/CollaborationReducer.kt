/*
 * Reduces a broadcast (owner) room screen state for one event by routing on the event family and
 * giving each slice of the state to its own sub-reducer. RoomAction goes to the room base,
 * RoomIntent to the broadcast common state, MenuAction to the collaboration menu and BattleIntent
 * to the battle state. Each branch returns a copy in which only those slices are replaced. Some
 * events touch two slices at once: several RoomActions also mirror their value into the
 * collaboration menu, and an approval also prunes the received requests.
 */
package collaboration.reducer

import app.battle.BattleState
import app.battle.RoomScreenState
import app.collaboration.intent.BattleIntent
import app.collaboration.intent.MenuAction
import app.collaboration.intent.MenuEvent
import app.collaboration.intent.RoomAction
import app.collaboration.intent.RoomActionBase
import app.collaboration.intent.RoomIntent
import menu.CollaborationMenuReducer

class CollaborationReducer {
    /**
     * Each sub-reducer is created once with this reducer. uiReducer takes the base, menuReducer
     * the common state, roomReducer the collaboration menu and infoReducer the battle state.
     */
    private val uiReducer = UiStateReducer()
    private val menuReducer = RoomMenuReducer()
    private val roomReducer = CollaborationMenuReducer()
    private val infoReducer = BattleStateReducer()

    fun reduce(
        state: RoomScreenState.Broadcast,
        event: RoomActionBase
    ): RoomScreenState.Broadcast {
        when (event) {
            is RoomAction -> {
                // The base is reduced once up front for every RoomAction. Each branch below then
                // decides whether the collaboration menu also gets a copy of the same value.
                val newCommonState = uiReducer.reduce(state.common.base, event)
                // When called through CollaborationStateReducer, EnterRoom is handled before this
                // reducer is reached, so its branch here applies only to direct calls.
                return when (event) {
                    is RoomAction.EnterRoom,
                    is RoomAction.UpdateRoomName -> {
                        state.copy(
                            common = state.common.copy(
                                base = newCommonState
                            )
                        )
                    }

                    is RoomAction.LoadViewingRestriction -> {
                        // The restriction is written both to the base (by uiReducer) and to the
                        // collaboration menu, so the two copies stay equal. The next three
                        // branches do the same for their own fields.
                        state.copy(
                            common = state.common.copy(
                                base = newCommonState
                            ),
                            collaborationMenu = state.collaborationMenu.copy(
                                viewingRestrictionStatus = event.viewingRestriction
                            )
                        )
                    }

                    is RoomAction.UpdateAgeCategory -> {
                        state.copy(
                            common = state.common.copy(
                                base = newCommonState
                            ),
                            collaborationMenu = state.collaborationMenu.copy(
                                ageCategory = event.ageCategory
                            )
                        )
                    }

                    is RoomAction.UpdateOnLiveSetting -> {
                        state.copy(
                            common = state.common.copy(
                                base = newCommonState
                            ),
                            collaborationMenu = state.collaborationMenu.copy(
                                isOnLive = event.isOnLive
                            )
                        )
                    }

                    is RoomAction.UpdateStreamingFromThisDeviceSetting -> {
                        state.copy(
                            common = state.common.copy(
                                base = newCommonState
                            ),
                            collaborationMenu = state.collaborationMenu.copy(
                                isStreamingFromThisDevice = event.isStreamingFromThisDevice
                            )
                        )
                    }
                }
            }

            is RoomIntent -> {
                return when (event) {
                    is RoomIntent.LoadCollaborationRoomInfo -> {
                        // menuReducer changes only the uiState here. The ranking state then takes
                        // this room's id and name from the base and the partner's from the event:
                        // own room 10 and partner room 20 give roomId 10 and opponentRoomId 20.
                        val newCommonState = menuReducer.reduce(state.common, event)
                        return state.copy(
                            common = newCommonState,
                            battle = state.battle.copy(
                                sellaTiaUserRankingUiState = state.battle.sellaTiaUserRankingUiState.copy(
                                    roomId = state.common.base.roomId,
                                    roomName = state.common.base.roomName,
                                    opponentRoomId = event.roomInfo.roomId,
                                    opponentRoomName = event.roomInfo.roomName
                                ),
                            )
                        )
                    }

                    is RoomIntent.EndCollaboration -> {
                        // Ending clears the guest through menuReducer and replaces the whole
                        // battle state with a fresh BattleState. The ranking state and everything
                        // else in it return to defaults.
                        state.copy(
                            common = menuReducer.reduce(state.common, event),
                            battle = BattleState(),
                        )
                    }

                    is RoomIntent.ApproveCollaboration -> {
                        val newCommonState = menuReducer.reduce(state.common, event)
                        val menuState = state.collaborationMenu
                        // Every received request whose roomID equals the approved id is dropped.
                        // For rooms 1, 2 and 2 with approvedRoomId 2, only room 1 stays; an id
                        // that matches nothing leaves the list as it was.
                        val updatedRooms =
                            menuState.receivedRooms.filterNot { it.roomID == event.approvedRoomId }
                        state.copy(
                            common = newCommonState,
                            collaborationMenu = menuState.copy(receivedRooms = updatedRooms)
                        )
                    }

                    else -> {
                        // All other intents change only the common state.
                        val newCommonState = menuReducer.reduce(state.common, event)
                        state.copy(
                            common = newCommonState
                        )
                    }
                }
            }

            is MenuAction -> {
                // The collaboration menu is the only slice that CollaborationMenuReducer sees or
                // returns.
                val newCommonState = state.collaborationMenu
                val newCollaborationMenu = roomReducer.reduce(newCommonState, event)
                return state.copy(
                    collaborationMenu = newCollaborationMenu
                )

            }

            is MenuEvent -> {
                // A broadcast state ignores MenuEvent; only RoomInfoReducer reacts to it.
                return state
            }

            is BattleIntent -> {
                // Battle intents replace only the battle slice.
                val newBattle = infoReducer.reduce(state.battle, event)
                return state.copy(
                    battle = newBattle
                )
            }
        }
    }
}
