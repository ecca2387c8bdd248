/*
 * Runs CollaborationStateReducer over entering a room, approving a partner, loading the partner's
 * info, a battle invite and the end of the collaboration. Each step's output is the next step's
 * input state. The assertions then read the owner's broadcast state, where the room info, the
 * guest, the received list and the battle ranking header are all derived from those steps.
 */
package collaboration.reducer

import app.battle.BattleState
import app.battle.MenuUiState
import app.battle.RoomScreenState
import app.collaboration.intent.BattleIntent
import app.collaboration.intent.RoomAction
import app.collaboration.intent.RoomIntent
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationGuest
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationReceivedRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoomInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** Co-host collaboration: the room screen state the room store keeps through a collaboration. */
class CollaborationStateReducerTest {
    private val reducer = CollaborationStateReducer()

    @Test
    fun ownerApprovesARequestCollaboratesAndEndsIt() {
        // Entering as owner makes the state the broadcast kind. The casts further down rely on
        // that.
        var state = reducer.reduce(RoomScreenState.DEFAULT, RoomAction.EnterRoom(10, isOwner = true))
        state = reducer.reduce(state, RoomAction.UpdateRoomName("Mine"))
        // Two received requests are put into the menu so that the approval can be seen removing
        // only the approved room.
        state = (state as RoomScreenState.Broadcast).copy(
            collaborationMenu = state.collaborationMenu.copy(
                receivedRooms = listOf(CollaborationReceivedRoom(roomID = 20), CollaborationReceivedRoom(roomID = 21)),
            ),
        )
        state = reducer.reduce(state, RoomIntent.ApproveCollaboration(CollaborationGuest(userID = 5), approvedRoomId = 20))
        state = reducer.reduce(state, RoomIntent.LoadCollaborationRoomInfo(CollaborationRoomInfo(roomId = 20, roomName = "Guest")))
        // The intent name is used as declared. Invite id 3 is expected to be stored on the battle
        // state.
        state = reducer.reduce(state, BattleIntent.ButtleInvite(3)) as RoomScreenState.Broadcast

        val ranking = state.battle.sellaTiaUserRankingUiState
        // The ranking header pairs the own room, 10 with name "Mine", against the partner's room,
        // 20 with name "Guest".
        assertEquals(listOf(10, 20), listOf(ranking.roomId, ranking.opponentRoomId))
        assertEquals(listOf("Mine", "Guest"), listOf(ranking.roomName, ranking.opponentRoomName))
        assertEquals(20, (state.common.uiState as MenuUiState.Broadcast).roomInfo?.roomId)
        assertEquals(5, state.common.collaboration.guest?.userID)
        // Approving room 20 leaves only room 21 among the received requests.
        assertEquals(listOf(21), state.collaborationMenu.receivedRooms.map { it.roomID })
        assertEquals(3, state.battle.collaborationBattleInviteId)

        val ended = reducer.reduce(state, RoomIntent.EndCollaboration) as RoomScreenState.Broadcast
        assertNull(ended.common.collaboration.guest)
        // Ending the collaboration resets the whole battle state to its defaults along with
        // removing the guest.
        assertEquals(BattleState(), ended.battle)
        // the partner's room info leaves with her, also when it comes in after the end
        val late = reducer.reduce(ended, RoomIntent.LoadCollaborationRoomInfo(CollaborationRoomInfo(roomId = 20, roomName = "Guest")))
        assertNull(((late as RoomScreenState.Broadcast).common.uiState as MenuUiState.Broadcast).roomInfo)
    }

    @Test
    fun eventsBeforeEnteringAreDroppedAndAViewerGetsTheNormalScreen() {
        // Before EnterRoom, an intent leaves DEFAULT as the same instance.
        assertSame(RoomScreenState.DEFAULT, reducer.reduce(RoomScreenState.DEFAULT, RoomIntent.EndCollaboration))
        val viewer = reducer.reduce(RoomScreenState.DEFAULT, RoomAction.EnterRoom(10, isOwner = false))
        // A non-owner entering gets the normal screen state, which still carries the room id.
        assertTrue(viewer is RoomScreenState.Normal)
        assertEquals(10, viewer.common?.base?.roomId)
    }
}
