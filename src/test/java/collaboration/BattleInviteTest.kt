package collaboration

import android.Manifest
import android.hardware.Camera
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import app.battle.BattleProgress
import app.battle.BattleType
import app.battle.invite.CollaborationBattleInviteFragment
import broadcast.BroadcastState
import broadcast.menu.BroadcastFragment
import broadcast.menu.click
import broadcast.menu.dialogScreen
import broadcast.menu.ownersMenu
import broadcast.menu.startTheLive
import broadcast.menu.tapIn
import collaboration.menu.view.CollaborationEndFragment
import collaboration.menu.view.CollaborationMenuFragment
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.GiftingRoute
import jp.obtarel.showroom.feature.room.OwnRoomCase
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePusherService
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.awaitAnswers
import login.click
import login.composeRoot
import login.idleMainFor
import login.idleMainRepeating
import login.runMainUntil
import login.texts
import login.tree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.Socket
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.concurrent.thread

/**
 * The battle invitation from the owner's side: alice starts her live in her own room 103, where a viewer's
 * comment on it shows in her timeline, and her room enters a collaboration with carol's 102, which her menu takes at
 * once; she opens the battle invitation from her menu, picks its time and invites carol; once carol accepts, the sheet
 * closes and the battle runs in her room for that time with the points of the gifts to each room.
 * The owner invites the partner to a Fendano battle while the server offers one, and ends the collaboration from her
 * menu, as the owner who approved it or the one who applied: her TRTC leaves the partner's room or her own, and the
 * server, told by TRTC, ends it for both rooms; her overlay and menu name no partner any longer, and her next
 * collaboration names the next partner. Her partner's end reaches her room at once (28): her overlay and menu name no
 * partner any longer and her TRTC leaves their room.
 */
class BattleInviteTest : OwnRoomCase() {
    private val stores = RoomStores(StandInAccount(server))
    private var pusher: TRTCLivePusherService? = null

    /** A live started here sends the microphone through the room's pusher until the pusher goes, as with the screen. */
    @After
    fun stopThePusher() {
        pusher?.onDestroy()
        menu?.pusherService?.onDestroy()
        listener?.close()
    }

    private var menu: BroadcastFragment? = null
    private var listener: Socket? = null

    @Test
    fun anOwnerWhoStartsHerLiveInvitesHerNewPartnerFromHerMenuAndTheBattleRunsInHerRoom() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = enterOwnRoom(103, "alice")
        val room = screen.roomFragment!!
        fun menu() = room.ownersMenu().also { menu = it }
        fun minutes(n: Int) = screen.getString(R.string.L_BATTLE_TIME_MINUTE, n)
        menu().startTheLive()
        val live = server.state.rooms.getValue(103).liveId
        idleMainFor { room.liveInfo?.live_id == live }
        // her room's next poll finds her on air and loads the room anew for her live, its comment log too, which no poll
        // reloads while she stays on air
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        runMainUntil { room.batchUseCase.liveInfo.value?.live_id == live }
        // bob, watching, comments on her live: his comment comes over her live's socket and shows in her timeline
        runBlocking { stores.app.login.loginWithId("bob", "bob-pass", "") }
        val log = room.batchUseCase.commentLog.value
        idleMainRepeating(50, { runBlocking { stores.app.api.postLiveComment(live, "hello alice", 0) } }) { screen.timelineManager.getCommentCount() > 0 }
        assertSame(log, room.batchUseCase.commentLog.value)
        assertEquals("hello alice", screen.timelineManager.getFirstComment()?.comment)
        // alice applies to carol's room and carol approves on the stand-in: carol's room enters alice's live (25)
        stores.partners("alice")
        runBlocking { stores.app.login.loginWithId("alice", "alice-pass", "") }
        // her menu takes the collaboration from the reloaded profile, before the room's 30 s poll, and draws it a frame later
        val approved = SystemClock.uptimeMillis()
        idleMainFor { menu().liveSettingsViewModel.menuStateFlow.value.collaborationState is BroadcastState.CollaborationState.Enabled }
        assertTrue(SystemClock.uptimeMillis() - approved < 30_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        menu().click(screen.getString(R.string.L_INVITE_BATTLE))

        // the sheet shows the partner's room; its time picker (the bar's one button without a text) sets 1 minute
        fun sheet() = menu().dialogScreen<CollaborationBattleInviteFragment>()
        idleMainFor { sheet().any { "Carol's talk corner" in it.texts() } }
        sheet().first { SemanticsActions.OnClick in it.config && it.texts().isEmpty() }.click()
        fun picker() = ShadowDialog.getLatestDialog()?.window?.decorView?.composeRoot()?.tree().orEmpty()
        idleMainFor { picker().any { minutes(1) in it.texts() } }
        picker().first { SemanticsActions.OnClick in it.config && it.texts() == listOf(minutes(1)) }.click()
        picker().first { SemanticsActions.OnClick in it.config && it.texts() == listOf(screen.getString(R.string.L_UPDATE_STATE)) }.click()
        menu().tapIn<CollaborationBattleInviteFragment>(screen.getString(R.string.L_INVITE_BATTLE), minutes(1))
        idleMainFor { sheet().any { screen.getString(R.string.L_DELETE_BATTLE_INVITATION) in it.texts() } }

        // carol accepts on the stand-in: the battle starts in alice's room for the minute picked, and her sheet closes
        runBlocking {
            stores.app.login.loginWithId("carol", "carol-pass", "")
            stores.repository.battleAccept(room.callbackHost.state.value.battle!!.collaborationBattleInviteId)
        }
        idleMainFor { room.callbackHost.state.value.battle?.battleProgressState == BattleProgress.IN_PROGRESS }
        val left = room.callbackHost.state.value.battle!!.battleEndAt - System.currentTimeMillis() / 1000
        assertTrue("$left s left", left in 50..60)
        idleMainFor { menu().childFragmentManager.findFragmentByTag("CollaborationBattleInviteFragment") == null }

        // bob gives gifts to both rooms: alice's room counts each side's points
        runBlocking { stores.app.login.loginWithId("bob", "bob-pass", "") }
        stores.app.api.sendFreeGifting(1, live, 3, 0, GiftingRoute.SUGGEST).execute()
        stores.app.api.sendFreeGifting(1, server.state.rooms.getValue(102).liveId, 2, 0, GiftingRoute.SUGGEST).execute()
        idleMainFor { room.callbackHost.state.value.battle!!.run { entryRoomBattlePoint == 3L && opponentRoomBattlePoint == 2L } }
    }

    @Test
    fun theOwnerInvitesHisPartnerToAFendanoBattleWhileTheServerOffersOne() {
        stores.partners()
        val room = enterOwnRoom(101, "bob").roomFragment!!
        fun menu() = room.ownersMenu()
        // her menu offers it once her room has the collaboration and the server's answer on Fendano battles, drawn a frame later
        idleMainFor { room.getString(R.string.L_INVITE_FENDANO_BATTLE) in menu().menuView?.composeRoot()?.texts().orEmpty() }
        menu().click(room.getString(R.string.L_INVITE_FENDANO_BATTLE))
        menu().tapIn<CollaborationBattleInviteFragment>(room.getString(R.string.L_INVITE_BATTLE), "Carol's talk corner")
        idleMainFor { menu().dialogScreen<CollaborationBattleInviteFragment>().any { room.getString(R.string.L_DELETE_BATTLE_INVITATION) in it.texts() } }

        // carol accepts the invitation she has received: it was one to a Fendano battle, which starts in bob's room
        runBlocking {
            stores.app.login.loginWithId("carol", "carol-pass", "")
            stores.repository.battleAccept(room.callbackHost.state.value.battle!!.collaborationBattleInviteId)
        }
        idleMainFor { room.callbackHost.state.value.battle?.run { collaborationBattleSessionId != 0 && battleType == BattleType.FENDANO } == true }
    }

    @Test
    fun theOwnerEndsTheCollaborationSheApprovedFromHerMenuAndHerNextPartnerShows() {
        val screen = aliceApprovesBob()
        val cloud = TRTCCloud.sharedInstance(screen.requireContext())

        // she ends it from her menu: her TRTC leaves their room, her menu offers no battle and her overlay hides
        screen.endTheCollaboration()
        idleMainFor { cloud.connectedOtherRoom == null && !screen.shows(R.string.L_INVITE_BATTLE) }
        assertEquals(View.GONE, screen.collaborationOverlay.visibility)
        screen.showsNoCollaborationAfterThePoll()

        // carol applies next and alice approves her: her overlay names her new partner
        screen.approve("carol", "Carol's talk corner")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        idleMainFor { screen.overlayNames("Carol's talk corner") }
    }

    @Test
    fun theOwnerEndsTheCollaborationSheAppliedForFromHerMenuAndHerPartnersRoomHearsTheEnd() {
        val screen = aliceOnAir()
        val carolsRoom = hear(102)
        // alice applies to carol's room and carol approves on the stand-in: alice's room takes the partner from its profile
        stores.partners("alice")
        stores.logIn("alice")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        idleMainFor { screen.shows(R.string.L_FINISH_COLLABORATION) && screen.overlayNames("Carol's talk corner") }

        // she ends it from her menu: her TRTC, which connected no other room, leaves its own, and TRTC tells the server,
        // which ends the collaboration: carol's room hears the end (28) and names no partner any longer
        screen.endTheCollaboration()
        idleMainFor { carolsRoom.any { "\"t\":28" in it } }
        assertFalse(runBlocking { stores.app.api.fetchRoomProfile(102) }.body()!!.collaboration_broadcast!!.is_collaboration_broadcast_now)
        idleMainFor { !screen.shows(R.string.L_INVITE_BATTLE) }
        assertEquals(View.GONE, screen.collaborationOverlay.visibility)
        screen.showsNoCollaborationAfterThePoll()
    }

    @Test
    fun theOwnersRoomHearsHerPartnerEndTheCollaboration() {
        val screen = aliceApprovesBob()
        val cloud = TRTCCloud.sharedInstance(screen.requireContext())
        // her room hears its live socket: her comment shows in her timeline
        val live = server.state.rooms.getValue(103).liveId
        idleMainRepeating(200, { runBlocking { stores.app.api.postLiveComment(live, "hi", 0) } }) { screen.timelineManager.getCommentCount() > 0 }

        // bob ends it on his device: his TRTC, which connected no other room, leaves his own, and TRTC tells the server,
        // which tells alice's room (28): her overlay hides, her TRTC leaves their room and her menu offers no battle
        awaitAnswers()
        TRTCCloud().run {
            enterRoom(TRTCCloudDef.TRTCParams().apply { strRoomId = "room-101" }, 0)
            DisconnectOtherRoom()
        }
        idleMainFor { screen.collaborationOverlay.visibility == View.GONE && cloud.connectedOtherRoom == null && !screen.shows(R.string.L_INVITE_BATTLE) }
        screen.showsNoCollaborationAfterThePoll()
    }

    /** alice on air in her room 103, from her menu's start-live dialog. */
    private fun aliceOnAir(): ShowRoomFragment {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = enterOwnRoom(103, "alice")
        idleMainFor { screen.menu().pusherService != null }
        pusher = screen.menu().pusherService
        screen.menu().startTheLive()
        return screen
    }

    /**
     * alice, on air, approves bob's application in her collaboration menu: her TRTC connects to their room; her room's profile
     * names the partner by its next poll at the latest: her menu offers the collaboration's buttons, her overlay bob's room.
     */
    private fun aliceApprovesBob() = aliceOnAir().also { screen ->
        screen.approve("bob", "Bob's music room")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        idleMainFor { screen.shows(R.string.L_FINISH_COLLABORATION) && screen.overlayNames("Bob's music room") }
    }

    private fun ShowRoomFragment.menu() = roomFragment!!.ownersMenu()

    private fun ShowRoomFragment.shows(id: Int) = getString(id) in menu().menuView!!.composeRoot()!!.texts()

    private fun ShowRoomFragment.overlayNames(room: String) =
        collaborationOverlay.visibility == View.VISIBLE && room in collaborationOverlay.composeRoot()?.texts().orEmpty()

    /** [applicant] applies to alice's room, and alice approves it in her collaboration menu's Received tab: her TRTC connects to their room. */
    private fun ShowRoomFragment.approve(applicant: String, room: String) {
        stores.logIn(applicant)
        runBlocking { stores.repository.apply(103) }
        stores.logIn("alice")
        menu().click(getString(R.string.L_COLLABORATION_LIVE))
        // Robolectric draws no window: the lists that fill in place are laid out as a device's next frame lays them out
        fun layOut() = menu().dialogScreen<CollaborationMenuFragment>().firstOrNull()?.root?.measureAndLayoutForTest()
        // she looks at the menu for a second, while its empty sheet closes: a room tapped before the close ends gets no approve sheet
        repeat(20) { layOut(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        fun tapInMenu(shown: String, section: String? = null) {
            fun button() = layOut().let { menu().dialogScreen<CollaborationMenuFragment>() }
                .let { nodes -> if (section == null) nodes else nodes.firstOrNull { it.texts().firstOrNull() == section }?.tree().orEmpty() }
                .lastOrNull { SemanticsActions.OnClick in it.config && shown in it.texts() }
            idleMainFor { button() != null }
            button()!!.click()
        }
        tapInMenu(getString(R.string.L_COLLAB_RECEIVED_TAB))
        // the room's card in the received list: the search tab's page, still there while the pager turns, may list the room too
        tapInMenu(room, getString(R.string.L_COLLAB_REQUESTS_FOR_YOU))
        tapInMenu(getString(R.string.L_START_LIVE_TITLE))
        idleMainFor { TRTCCloud.sharedInstance(requireContext()).connectedOtherRoom != null }
        menu().childFragmentManager.fragments.filterIsInstance<CollaborationMenuFragment>().single().dialog!!.onBackPressed()
    }

    /** She ends the collaboration from her menu and confirms in the end sheet, once her room has all the answers that it asked for. */
    private fun ShowRoomFragment.endTheCollaboration() {
        awaitAnswers()
        menu().click(getString(R.string.L_FINISH_COLLABORATION))
        menu().tapIn<CollaborationEndFragment>(getString(R.string.L_FINISH_COLLAB_ACTION2))
    }

    /** The room's next poll reloads its profile, which names no partner any longer: her menu offers no battle, her overlay none. */
    private fun ShowRoomFragment.showsNoCollaborationAfterThePoll() {
        val profile = menu().liveDataStore.profile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        idleMainFor { menu().liveDataStore.profile !== profile }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(shows(R.string.L_INVITE_BATTLE))
        assertEquals(View.GONE, collaborationOverlay.visibility)
    }

    /** What a viewer's client of [room] hears on the room's live socket, from the first comment that it hears there. */
    private fun hear(room: Int): Collection<String> {
        val heard = ConcurrentLinkedQueue<String>()
        val socket = Socket(InetAddress.getLoopbackAddress(), server.push.port).also { listener = it }
        socket.getOutputStream().write("SUB\t${server.state.rooms.getValue(room).bcsvrKey}\n".toByteArray())
        thread(isDaemon = true) { runCatching { socket.getInputStream().bufferedReader().forEachLine { heard += it } } }
        stores.logIn("bob")
        val live = server.state.rooms.getValue(room).liveId
        idleMainRepeating(200, { runBlocking { stores.app.api.postLiveComment(live, "hi", 0) } }) { heard.isNotEmpty() }
        return heard
    }
}
