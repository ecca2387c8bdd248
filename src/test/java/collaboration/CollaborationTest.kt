package collaboration

import app.battle.BroadcastRoomCommonState
import app.collaboration.CollaborationNetworkDataSource
import app.collaboration.CollaborationRepositoryImpl
import app.collaboration.CollaborationRoomInfoViewModel
import app.collaboration.CollaborationUseCaseImpl
import app.collaboration.CollaborationViewModel
import app.collaboration.action.BattleAction
import app.collaboration.action.CollaborationAction
import app.collaboration.action.CollaborationAction2
import app.collaboration.action.MenuAction
import app.collaboration.intent.RoomEffect
import app.follow.FollowUseCaseImpl
import app.livepusher.LivePusherEventBus
import app.livepusher.LivePusherRepositoryImpl
import app.net.ServerConfig
import app.remote.BroadcastNetworkDataSource
import app.remote.LiveTagNetworkDataSource
import app.remote.MissionNetworkDataSource
import app.remote.RoomNetworkDataSource
import app.repository.LiveTagRepositoryImpl
import app.repository.MissionRepositoryImpl
import app.room.FollowViewModel
import app.battle.invite.BattleEntryStatus
import feature.room.store.RoomViewModel
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBottomSheetState
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationHistoryRoom
import jp.obtarel.showroom.pref.Pref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import room.broadcast.BattleRoomUseCaseImpl
import room.broadcast.BroadcastRoomUseCaseImpl
import room.broadcast.NormalRoomUseCaseImpl
import room.broadcast.RoomCommonUseCaseImpl
import room.broadcast.RoomUseCaseImpl
import standin.server.StandInServer

/**
 * Co-host collaboration (job 54) and collaboration battles (job 55) through the room store's own
 * view model and use cases, wired as the app's component wires them, against the local stand-in:
 * Bob owns room 101, Carol room 102.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class CollaborationTest {
    private val server = StandInServer().start()
    private val app = StandInAccount(server)
    private val repository = CollaborationRepositoryImpl(CollaborationNetworkDataSource(app.api, app.mapper, Dispatchers.IO))

    @After
    fun stop() {
        ServerConfig.overrideServer = null
        server.stop()
    }

    private fun logIn(id: String) = runBlocking {
        app.login.loginWithId(id, "$id-pass", "")
        app.userHelper.loadAccount()
    }

    /** The room store on [roomId] as the room screen's host holds it: an owner's or, in another's room, a viewer's. */
    private fun enter(roomId: Int): RoomViewModel {
        val follow = FollowUseCaseImpl(
            FollowViewModel(), app.userHelper, RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO),
            MissionRepositoryImpl(MissionNetworkDataSource(app.mapper, app.api, Dispatchers.IO), Dispatchers.Default, Pref(app.context, app.mapper)),
        )
        val useCase = RoomUseCaseImpl(
            RoomCommonUseCaseImpl(repository),
            BroadcastRoomUseCaseImpl(
                app.context, LivePusherEventBus(LivePusherRepositoryImpl()), repository,
                BroadcastNetworkDataSource(app.api, app.mapper), LiveTagRepositoryImpl(LiveTagNetworkDataSource(app.api, app.mapper)), follow,
            ),
            CollaborationUseCaseImpl(repository, repository),
            NormalRoomUseCaseImpl(repository, follow),
            BattleRoomUseCaseImpl(repository),
        )
        return RoomViewModel(useCase, app.userHelper).also { room ->
            room.joinRoom(roomId)
            app.awaitMain { room.state.value.common?.base?.roomId == roomId }
        }
    }

    /** The collaboration menu as its fragment binds it to the room store. */
    private fun openMenu(room: RoomViewModel) = CollaborationViewModel().also {
        it.bind(room.state)
        it.dispatchInitialAction(room::dispatch)
        app.awaitMain { !it.state.value.isLoading && it.state.value.recommendRooms.isNotEmpty() }
    }

    /** Bob and Carol become partners: Bob applies, Carol approves. */
    private fun partners() = runBlocking {
        logIn("bob")
        repository.apply(102)
        logIn("carol")
        repository.approve(repository.fetchReceivedRooms().single().inviteId)
    }

    @Test
    fun ownerSearchesAndAppliesAndThePartnerApprovesFromTheReceivedList() {
        logIn("bob")
        val bob = enter(101)
        val menu = openMenu(bob)
        assertEquals(listOf(102), menu.state.value.recommendRooms.map { it.roomID })

        bob.dispatch(MenuAction.Search("talk"))
        app.awaitMain { menu.state.value.searchExecuted && !menu.state.value.isLoading }
        assertEquals(listOf("Carol's talk corner"), menu.state.value.searchRooms.map { it.title })

        bob.dispatch(MenuAction.ApplyRoom(102))
        app.awaitMain { menu.state.value.historyRooms.isNotEmpty() }
        assertEquals(CollaborationHistoryRoom.InviteStatus.PENDING, menu.state.value.historyRooms.single().inviteStatus)

        logIn("carol")
        val carol = enter(102)
        val received = openMenu(carol).state.value
        assertEquals(listOf(101), received.receivedRooms.map { it.roomID })
        assertEquals(1, received.numberOfReceivedRequests)

        carol.dispatch(CollaborationAction.ApproveCollaboration(101, received.receivedRooms.single().inviteId))
        app.awaitMain { (carol.state.value.common as BroadcastRoomCommonState).collaboration.guest != null }
        assertEquals(101, (carol.state.value.common as BroadcastRoomCommonState).collaboration.guest!!.userID)
    }

    @Test
    fun aSecondApplicationIsRefusedWithTheServersMessageAndWithdrawingClearsIt() {
        logIn("bob")
        val bob = enter(101)
        val menu = openMenu(bob)
        bob.dispatch(MenuAction.ApplyRoom(102))
        app.awaitMain { menu.state.value.historyRooms.isNotEmpty() }

        bob.dispatch(MenuAction.ApplyRoom(102))
        app.awaitMain { menu.state.value.error != null }
        assertEquals("You have already applied to this room", (menu.state.value.error as ApiError.ServerException).message)
        assertFalse(menu.state.value.isLoading)

        bob.dispatch(MenuAction.DeleteApplication(102, menu.state.value.historyRooms.single().inviteId))
        app.awaitMain { menu.state.value.historyRooms.isEmpty() }
        assertTrue(runBlocking { repository.fetchHistoryRooms() }.isEmpty())
    }

    @Test
    fun theInvitedPartnerAcceptsOneBattleAndRejectsTheNext() {
        partners()
        logIn("bob")
        val first = runBlocking { repository.battleInvite(102, 180, 0) }.collaborationBattleInviteId
        val second = runBlocking { repository.battleInvite(102, 180, 0) }.collaborationBattleInviteId

        logIn("carol")
        val carol = enter(102)
        // The invite sheet closes on the dismissal effect each answer sends.
        val effects = ArrayList<RoomEffect>()
        CoroutineScope(Dispatchers.Unconfined).launch { carol.effects.collect { effects += it } }
        carol.dispatch(BattleAction.BattleAccept2(first))
        app.awaitMain { effects.size == 1 }
        assertEquals(RoomEffect.BattleInviteNotificationDismissed, effects.single())
        assertEquals(BattleEntryStatus.INVITE, carol.state.value.battle!!.battleEntryStatus)
        assertFalse(carol.state.value.battle!!.isLoading)

        carol.dispatch(BattleAction.BattleReject(second))
        app.awaitMain { effects.size == 2 }
        carol.dispatch(BattleAction.BattleReject(second))
        app.awaitMain { carol.state.value.battle?.error != null }
        assertEquals("This battle invite does not exist", (carol.state.value.battle!!.error as ApiError.ServerException).message)
        assertFalse(carol.state.value.battle!!.isLoading)
        assertEquals(2, effects.size)
    }

    @Test
    fun aSearchedRoomOpensTheApplySheetAndAPendingApplicationTheWithdrawSheet() {
        logIn("bob")
        val bob = enter(101)
        val menu = openMenu(bob)
        bob.dispatch(MenuAction.SelectRoom(menu.state.value.recommendRooms.single()))
        app.awaitMain { menu.state.value.bottomSheetState is CollaborationBottomSheetState.Apply }

        bob.dispatch(MenuAction.ApplyRoom(102))
        app.awaitMain { menu.state.value.historyRooms.isNotEmpty() }
        assertEquals(CollaborationBottomSheetState.None, menu.state.value.bottomSheetState)

        val pending = menu.state.value.historyRooms.single()
        bob.dispatch(MenuAction.SelectRoom(pending))
        app.awaitMain { menu.state.value.bottomSheetState is CollaborationBottomSheetState.Reject }
        val sheet = menu.state.value.bottomSheetState as CollaborationBottomSheetState.Reject
        assertEquals(102, sheet.room.roomID)
        assertEquals(pending.invitationAutoCancelTime, sheet.autoCancelTimeStamp)
    }

    @Test
    fun aViewerSeesTheCoHostsRoomInfoAndFollowsItFromTheSheet() {
        logIn("alice")
        val room = enter(101)
        val info = CollaborationRoomInfoViewModel()
        info.bind(room.state)
        room.dispatch(CollaborationAction2.LoadCollaborationRoomInfo(102, false))
        app.awaitMain { info.state.value.roomInfo != null }
        assertEquals("Carol's talk corner", info.state.value.roomInfo!!.roomName)
        assertFalse(info.state.value.roomInfo!!.isFollowRoom)

        room.dispatch(CollaborationAction2.CollaborationPartnerFollow(102, false))
        app.awaitMain { info.state.value.roomInfo!!.isFollowRoom }
        assertEquals(setOf(1), server.state.rooms.getValue(102).followers)
    }
}
