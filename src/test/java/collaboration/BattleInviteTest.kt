package collaboration

import android.Manifest
import android.hardware.Camera
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.semantics.SemanticsActions
import app.battle.BattleProgress
import app.battle.invite.CollaborationBattleInviteFragment
import broadcast.BroadcastState
import broadcast.UiAction
import broadcast.menu.BroadcastFragment
import broadcast.menu.click
import broadcast.menu.dialogScreen
import broadcast.menu.openTheOwnersMenu
import broadcast.menu.ownersMenu
import broadcast.menu.startTheLive
import broadcast.menu.tapIn
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.GiftingRoute
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.room.OwnRoomCase
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.click
import login.composeRoot
import login.idleMainFor
import login.idleMainRepeating
import login.initDependenciesOn
import login.pointTheShellAt
import login.texts
import login.tree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The battle invitation (job 55) from the owner's side: alice starts her live in her own room 103, where a viewer's
 * comment on it shows in her timeline, and her room enters a collaboration with carol's 102, which her menu takes at
 * once; she opens the battle invitation from her menu, picks its time and invites carol; once carol accepts, the sheet
 * closes and the battle runs in her room for that time with the points of the gifts to each room. The owner's end
 * button opens the sheet that ends the collaboration.
 */
class BattleInviteTest : OwnRoomCase() {
    private val stores = RoomStores(StandInAccount(server))

    /** A live started here sends the microphone through the room's pusher until the pusher goes, as with the screen. */
    @After
    fun stopThePusher() {
        menu?.pusherService?.onDestroy()
    }

    private var menu: BroadcastFragment? = null

    @Test
    fun anOwnerWhoStartsHerLiveInvitesHerNewPartnerFromHerMenuAndTheBattleRunsInHerRoom() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = enterOwnRoom(103, "alice")
        val room = screen.roomFragment!!
        fun menu() = room.ownersMenu().also { menu = it }
        fun minutes(n: Int) = screen.getString(R.string.L_BATTLE_TIME_MINUTE, n)
        menu().startTheLive()
        // bob, watching, comments on her live: his comment comes over her live's socket, before the room's poll reloads
        // its comment log, and shows in her timeline
        runBlocking { stores.app.login.loginWithId("bob", "bob-pass", "") }
        val live = server.state.rooms.getValue(103).liveId
        idleMainFor { room.liveInfo?.live_id == live }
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
    fun theOwnersEndButtonOpensTheSheetThatEndsTheCollaboration() {
        pointTheShellAt(server)
        (stores.app.context as App).initDependenciesOn(server)
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val menu = stores.app.openTheOwnersMenu(controller.get())

        menu.showMenuAction(UiAction.CollaborationFinishClick)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(menu.childFragmentManager.findFragmentByTag("CollaborationEndFragment") != null)
        controller.destroy()
    }
}
