package collaboration

import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.semantics.SemanticsActions
import app.battle.BattleProgress
import app.battle.invite.CollaborationBattleInviteFragment
import broadcast.BroadcastState
import broadcast.UiAction
import broadcast.menu.click
import broadcast.menu.dialogScreen
import broadcast.menu.openTheOwnersMenu
import broadcast.menu.ownersMenu
import broadcast.menu.tapIn
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.room.OwnRoomCase
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.click
import login.composeRoot
import login.idleMainFor
import login.initDependenciesOn
import login.pointTheShellAt
import login.texts
import login.tree
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The battle invitation (job 55) from the owner's side: bob, in his own room 101 while it is in a collaboration with
 * carol's 102, opens the battle invitation from his menu, picks its time and invites carol; once she accepts, the
 * battle runs in his room for that time; a collaboration that starts while he is in his room offers the invitation too.
 * The owner's end button opens the sheet that ends the collaboration.
 */
class BattleInviteTest : OwnRoomCase() {
    private val stores = RoomStores(StandInAccount(server))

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
