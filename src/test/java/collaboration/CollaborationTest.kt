package collaboration

import app.battle.BroadcastRoomCommonState
import app.collaboration.CollaborationRoomInfoViewModel
import app.collaboration.CollaborationViewModel
import app.collaboration.action.BattleAction
import app.collaboration.action.CollaborationAction
import app.collaboration.action.NormalRoomCollaborationAction
import app.collaboration.action.MenuAction
import app.collaboration.intent.RoomEffect
import app.battle.invite.BattleEntryStatus
import feature.room.store.RoomViewModel
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBottomSheetState
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationHistoryRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Co-host collaboration and collaboration battles through the room store's own
 * view model and use cases, wired as the app's component wires them, against the local stand-in:
 * Bob owns room 101, Carol room 102.
 */
class CollaborationTest : StandInCase() {
    private val app = StandInAccount(server)
    private val stores = RoomStores(app)
    /**
     * The tests call this repository directly, outside any store, to set up partners and invites
     * and to check what the server holds.
     */
    private val repository = stores.repository

    /** The collaboration menu as its fragment binds it to the room store. */
    private fun openMenu(room: RoomViewModel) = CollaborationViewModel().also {
        // Binding comes first so that the menu sees the results of the initial actions it
        // dispatches through the room store.
        it.bind(room.state)
        it.dispatchInitialAction(room::dispatch)
        // This returns only once loading has finished and recommendations have arrived. It
        // therefore waits on any room that has no recommendation to show.
        app.awaitMain { !it.state.value.isLoading && it.state.value.recommendRooms.isNotEmpty() }
    }

    @Test
    fun ownerSearchesAndAppliesAndThePartnerApprovesFromTheReceivedListAndEndsIt() {
        // The account is logged in before the room is entered, so the store is created as Bob's
        // owner store for room 101.
        stores.logIn("bob")
        val bob = stores.enter(101)
        val menu = openMenu(bob)
        // The recommendations for Bob list only Carol's room.
        assertEquals(listOf(102), menu.state.value.recommendRooms.map { it.roomID })

        bob.dispatch(MenuAction.Search("talk"))
        app.awaitMain { menu.state.value.searchExecuted && !menu.state.value.isLoading }
        // The query "talk" matches Carol's room by its title.
        assertEquals(listOf("Carol's talk corner"), menu.state.value.searchRooms.map { it.title })

        bob.dispatch(MenuAction.ApplyRoom(102))
        app.awaitMain { menu.state.value.historyRooms.isNotEmpty() }
        // The new application shows in Bob's history as pending until Carol answers it.
        assertEquals(CollaborationHistoryRoom.InviteStatus.PENDING, menu.state.value.historyRooms.single().inviteStatus)

        // The login switches to Carol, and a separate store for her room 102 then lists Bob's
        // application as received.
        stores.logIn("carol")
        val carol = stores.enter(102)
        val received = openMenu(carol).state.value
        assertEquals(listOf(101), received.receivedRooms.map { it.roomID })
        assertEquals(1, received.numberOfReceivedRequests)

        // Approval needs the invite id that came with the received entry.
        carol.dispatch(CollaborationAction.ApproveCollaboration(101, received.receivedRooms.single().inviteId))
        // On an owner's store the common state is the broadcast kind, which carries the
        // collaboration guest.
        app.awaitMain { (carol.state.value.common as BroadcastRoomCommonState).collaboration.guest != null }
        assertEquals(101, (carol.state.value.common as BroadcastRoomCommonState).collaboration.guest!!.userID)

        // the end sheet's confirm button ends the collaboration: the guest leaves the room's store
        carol.dispatch(CollaborationAction.CollaborationFinishSelected)
        app.awaitMain { (carol.state.value.common as BroadcastRoomCommonState).collaboration.guest == null }
    }

    @Test
    fun aSecondApplicationIsRefusedWithTheServersMessageAndWithdrawingClearsIt() {
        stores.logIn("bob")
        val bob = stores.enter(101)
        val menu = openMenu(bob)
        bob.dispatch(MenuAction.ApplyRoom(102))
        app.awaitMain { menu.state.value.historyRooms.isNotEmpty() }

        // Repeating the application for the same room is expected to fail on the server. The
        // server's message then reaches the menu error, and loading is switched off.
        bob.dispatch(MenuAction.ApplyRoom(102))
        app.awaitMain { menu.state.value.error != null }
        assertEquals("You have already applied to this room", (menu.state.value.error as ApiError.ServerException).message)
        assertFalse(menu.state.value.isLoading)

        bob.dispatch(MenuAction.DeleteApplication(102, menu.state.value.historyRooms.single().inviteId))
        app.awaitMain { menu.state.value.historyRooms.isEmpty() }
        // The repository is read directly to confirm that the withdrawal reached the server and
        // did not only clear the menu.
        assertTrue(runBlocking { repository.fetchHistoryRooms() }.isEmpty())
    }

    @Test
    fun aSearchThatCannotReachTheServerShowsTheErrorInTheMenuWithoutCrashing() {
        stores.logIn("bob")
        val bob = stores.enter(101)
        val menu = openMenu(bob)
        val crashes = mutableListOf<Throwable>()
        val main = Thread.currentThread()
        // Exceptions that end on the test's thread are collected here instead of failing the run,
        // so a crash can be asserted on.
        main.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // Stopping the server makes the refreshed search fail on the network.
            server.stop()
            bob.dispatch(MenuAction.Refresh(CollaborationTab.SEARCH, "talk"))
            // The wait also ends on a crash, so the test cannot hang when no error ever reaches
            // the menu.
            app.awaitMain { menu.state.value.error != null || crashes.isNotEmpty() }
        } finally {
            // The handler is reset even if the wait throws, so later tests run with the default
            // handler.
            main.uncaughtExceptionHandler = null
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun theInvitedPartnerAcceptsOneBattleAndRejectsTheNext() {
        // Bob and Carol become partners first, which the server requires before Bob can invite
        // Carol to a battle.
        stores.partners()
        stores.logIn("bob")
        // Two separate invites give one to accept and one to reject.
        val first = runBlocking { repository.battleInvite(102, 180, 0) }.collaborationBattleInviteId
        val second = runBlocking { repository.battleInvite(102, 180, 0) }.collaborationBattleInviteId

        stores.logIn("carol")
        val carol = stores.enter(102)
        // The invite sheet closes on the dismissal effect each answer sends.
        val effects = ArrayList<RoomEffect>()
        // The collector runs on the Unconfined dispatcher, so each effect is appended as soon as
        // it is emitted.
        CoroutineScope(Dispatchers.Unconfined).launch { carol.effects.collect { effects += it } }
        carol.dispatch(BattleAction.AcceptBattleInvite(first))
        app.awaitMain { effects.size == 1 }
        assertEquals(RoomEffect.BattleInviteNotificationDismissed, effects.single())
        // Accepting sets Carol's entry status to INVITE and finishes loading.
        assertEquals(BattleEntryStatus.INVITE, carol.state.value.battle!!.battleEntryStatus)
        assertFalse(carol.state.value.battle!!.isLoading)

        carol.dispatch(BattleAction.BattleReject(second))
        app.awaitMain { effects.size == 2 }
        // The second reject of the same invite is expected to fail with the server's message. No
        // new dismissal effect is sent, so the count stays at 2.
        carol.dispatch(BattleAction.BattleReject(second))
        app.awaitMain { carol.state.value.battle?.error != null }
        assertEquals("This battle invite does not exist", (carol.state.value.battle!!.error as ApiError.ServerException).message)
        assertFalse(carol.state.value.battle!!.isLoading)
        assertEquals(2, effects.size)
    }

    @Test
    fun aSearchedRoomOpensTheApplySheetAndAPendingApplicationTheWithdrawSheet() {
        stores.logIn("bob")
        val bob = stores.enter(101)
        val menu = openMenu(bob)
        bob.dispatch(MenuAction.SelectRoom(menu.state.value.recommendRooms.single()))
        // Selecting a recommended room opens the apply sheet.
        app.awaitMain { menu.state.value.bottomSheetState is CollaborationBottomSheetState.Apply }

        bob.dispatch(MenuAction.ApplyRoom(102))
        app.awaitMain { menu.state.value.historyRooms.isNotEmpty() }
        // A successful application closes the sheet.
        assertEquals(CollaborationBottomSheetState.None, menu.state.value.bottomSheetState)

        val pending = menu.state.value.historyRooms.single()
        bob.dispatch(MenuAction.SelectRoom(pending))
        // Selecting a pending history entry opens the withdraw sheet, which has the Reject type.
        app.awaitMain { menu.state.value.bottomSheetState is CollaborationBottomSheetState.Reject }
        val sheet = menu.state.value.bottomSheetState as CollaborationBottomSheetState.Reject
        assertEquals(102, sheet.room.roomID)
        // The sheet carries the application's auto-cancel time so it can show when the application
        // expires.
        assertEquals(pending.invitationAutoCancelTime, sheet.autoCancelTimeStamp)
    }

    @Test
    fun aViewerSeesTheCoHostsRoomInfoAndFollowsItFromTheSheet() {
        // Alice owns neither room, so her store for room 101 is a viewer's store.
        stores.logIn("alice")
        val room = stores.enter(101)
        val info = CollaborationRoomInfoViewModel()
        // The info view model reads only the room store's state, so every load and follow goes
        // through the room's dispatch.
        info.bind(room.state)
        room.dispatch(NormalRoomCollaborationAction.LoadCollaborationRoomInfo(102, false))
        app.awaitMain { info.state.value.roomInfo != null }
        assertEquals("Carol's talk corner", info.state.value.roomInfo!!.roomName)
        assertFalse(info.state.value.roomInfo!!.isFollowRoom)

        room.dispatch(NormalRoomCollaborationAction.CollaborationPartnerFollow(102, false))
        app.awaitMain { info.state.value.roomInfo!!.isFollowRoom }
        // The server state is checked directly: room 102 gains exactly one follower, with id 1.
        assertEquals(setOf(1), server.state.rooms.getValue(102).followers)
    }
}
