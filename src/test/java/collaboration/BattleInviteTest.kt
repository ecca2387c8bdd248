package collaboration

import android.Manifest
import android.hardware.Camera
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.semantics.SemanticsActions
import app.battle.BattleProgress
import app.battle.BattleType
import app.battle.invite.CollaborationBattleInviteFragment
import broadcast.BroadcastState
import broadcast.menu.click
import broadcast.menu.dialogScreen
import broadcast.menu.ownersMenu
import broadcast.menu.tapIn
import collaboration.menu.view.CollaborationEndFragment
import collaboration.menu.view.CollaborationMenuFragment
import com.tencent.trtc.TRTCCloud
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.OwnRoomCase
import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePusherService
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.click
import login.composeRoot
import login.idleMainFor
import login.texts
import login.tree
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import startlive.StartLiveDialogFragment
import java.time.Duration

/**
 * The battle invitation (job 55) from the owner's side: bob, in his own room 101 while it is in a collaboration with
 * carol's 102, opens the battle invitation from his menu, picks its time and invites carol; once she accepts, the
 * battle runs in his room for that time; a collaboration that starts while he is in his room offers the invitation too.
 * The owner invites the partner to a Fendano battle while the server offers one, and ends the collaboration from her
 * menu: her TRTC leaves the partner's room, and the server, told by TRTC, names no partner any longer.
 */
class BattleInviteTest : OwnRoomCase() {
    private val stores = RoomStores(StandInAccount(server))
    private var pusher: TRTCLivePusherService? = null

    /** A live started here sends the microphone through the room's pusher until the pusher goes, as with the screen. */
    @After
    fun stopThePusher() {
        pusher?.onDestroy()
    }

    @Test
    fun theOwnerInvitesHisPartnerFromHisMenuAndTheAcceptedBattleStartsInHisRoom() {
        stores.partners()
        val screen = enterOwnRoom(101, "bob")
        val room = screen.roomFragment!!
        fun menu() = room.ownersMenu()
        fun minutes(n: Int) = screen.getString(R.string.L_BATTLE_TIME_MINUTE, n)
        menu().click(screen.getString(R.string.L_INVITE_BATTLE))

        // the sheet shows the partner's room; its time picker (the bar's one button without a text) sets 3 minutes
        fun sheet() = menu().dialogScreen<CollaborationBattleInviteFragment>()
        idleMainFor { sheet().any { "Carol's talk corner" in it.texts() } }
        sheet().first { SemanticsActions.OnClick in it.config && it.texts().isEmpty() }.click()
        fun picker() = ShadowDialog.getLatestDialog()?.window?.decorView?.composeRoot()?.tree().orEmpty()
        idleMainFor { picker().any { minutes(3) in it.texts() } }
        picker().first { SemanticsActions.OnClick in it.config && it.texts() == listOf(minutes(3)) }.click()
        picker().first { SemanticsActions.OnClick in it.config && it.texts() == listOf(screen.getString(R.string.L_UPDATE_STATE)) }.click()
        menu().tapIn<CollaborationBattleInviteFragment>(screen.getString(R.string.L_INVITE_BATTLE), minutes(3))
        idleMainFor { sheet().any { screen.getString(R.string.L_DELETE_BATTLE_INVITATION) in it.texts() } }

        // carol accepts the invitation on the stand-in: the battle starts in bob's room, for the 3 minutes picked
        runBlocking {
            stores.app.login.loginWithId("carol", "carol-pass", "")
            stores.repository.battleAccept(room.callbackHost.state.value.battle!!.collaborationBattleInviteId)
        }
        idleMainFor { room.callbackHost.state.value.battle?.battleProgressState == BattleProgress.IN_PROGRESS }
        val left = room.callbackHost.state.value.battle!!.battleEndAt - System.currentTimeMillis() / 1000
        assertTrue("$left s left", left in 170..180)
    }

    @Test
    fun aCollaborationThatStartsWhileTheOwnerIsInHisRoomLetsHimInviteThePartner() {
        val screen = enterOwnRoom(101, "bob")
        val room = screen.roomFragment!!
        idleMainFor { room.ownersMenu().isResumed }
        // bob applies and carol approves on the stand-in: her room enters his (25), and his room reloads its profile
        stores.partners()
        runBlocking { stores.app.login.loginWithId("bob", "bob-pass", "") }
        // his menu takes the collaboration from the reloaded profile, before the room's 30 s poll, and draws it a frame later
        val approved = SystemClock.uptimeMillis()
        idleMainFor { room.ownersMenu().liveSettingsViewModel.menuStateFlow.value.collaborationState is BroadcastState.CollaborationState.Enabled }
        assertTrue(SystemClock.uptimeMillis() - approved < 30_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        room.ownersMenu().click(screen.getString(R.string.L_INVITE_BATTLE))
        idleMainFor { room.ownersMenu().dialogScreen<CollaborationBattleInviteFragment>().any { "Carol's talk corner" in it.texts() } }
    }

    @Test
    fun theOwnerInvitesHisPartnerToAFendanoBattleWhileTheServerOffersOne() {
        stores.partners()
        val room = enterOwnRoom(101, "bob").roomFragment!!
        fun menu() = room.ownersMenu()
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
    fun theOwnerEndsTheCollaborationFromHerMenuAndItStaysEndedAfterTheRoomsPoll() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = enterOwnRoom(103, "alice")
        fun menu() = screen.roomFragment!!.ownersMenu()
        fun text(id: Int) = screen.getString(id)
        fun shows(id: Int) = text(id) in menu().menuView!!.composeRoot()!!.texts()
        idleMainFor { menu().pusherService != null }
        pusher = menu().pusherService
        // alice goes on air and approves bob's application in her collaboration menu: her TRTC connects to their room
        menu().click(text(R.string.L_START_LIVE))
        menu().tapIn<StartLiveDialogFragment>(text(R.string.L_NORMAL_LIVE))
        menu().tapIn<StartLiveDialogFragment>(text(R.string.L_OK), text(R.string.L_START_LIVE_REGULATION_POPUP_TITLE))
        idleMainFor { menu().liveDataStore.isStreamingFromThisDevice() }
        stores.logIn("bob")
        runBlocking { stores.repository.apply(103) }
        stores.logIn("alice")
        menu().click(text(R.string.L_COLLABORATION_LIVE))
        // Robolectric draws no window: the lists that fill in place are laid out as a device's next frame lays them out
        fun tapInMenu(shown: String) {
            fun button() = menu().dialogScreen<CollaborationMenuFragment>().also { it.firstOrNull()?.root?.measureAndLayoutForTest() }
                .let { menu().dialogScreen<CollaborationMenuFragment>() }.lastOrNull { SemanticsActions.OnClick in it.config && shown in it.texts() }
            idleMainFor { button() != null }
            button()!!.click()
        }
        tapInMenu(text(R.string.L_COLLAB_RECEIVED_TAB))
        tapInMenu("Bob's music room")
        tapInMenu(text(R.string.L_START_LIVE_TITLE))
        val cloud = TRTCCloud.sharedInstance(screen.requireContext())
        idleMainFor { cloud.connectedOtherRoom != null }
        menu().childFragmentManager.fragments.filterIsInstance<CollaborationMenuFragment>().single().dialog!!.onBackPressed()
        // her room's profile names the partner by its next poll at the latest: her menu offers the collaboration's buttons
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        idleMainFor { shows(R.string.L_FINISH_COLLABORATION) }

        // she ends it from her menu and confirms in the end sheet: her TRTC leaves their room and her menu offers no battle
        menu().click(text(R.string.L_FINISH_COLLABORATION))
        menu().tapIn<CollaborationEndFragment>(text(R.string.L_FINISH_COLLAB_ACTION2))
        idleMainFor { cloud.connectedOtherRoom == null && !shows(R.string.L_INVITE_BATTLE) }
        // the room's next poll reloads its profile, which names no partner any longer
        val profile = menu().liveDataStore.profile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        idleMainFor { menu().liveDataStore.profile !== profile }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(shows(R.string.L_INVITE_BATTLE))
    }
}
