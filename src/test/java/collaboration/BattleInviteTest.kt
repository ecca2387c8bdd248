package collaboration

import android.os.Looper
import app.battle.BattleType
import app.battle.BroadcastRoomCommonState
import app.battle.invite.BattleEntryStatus
import app.battle.invite.CollaborationBattleInviteViewModel
import app.collaboration.action.BattleAction
import app.collaboration.action.CollaborationAction
import broadcast.UiAction
import broadcast.menu.openTheOwnersMenu
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import login.initDependenciesOn
import login.pointTheShellAt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import room.broadcast.BattleRoomUseCaseImpl

/**
 * The battle invitation (job 55) from the owner's side: the invite screen's view model, bound to the
 * room store as CollaborationBattleInviteFragment binds it, invites the co-host for the picked time;
 * the co-host answers it, and a withdrawn invite can no longer be answered. The owner's end button
 * opens the sheet that ends the collaboration.
 */
class BattleInviteTest : StandInCase() {
    private val stores = RoomStores(StandInAccount(server))

    @Test
    fun theOwnerInvitesTheCoHostWhoAnswersAndAWithdrawnInviteIsGone() {
        stores.logIn("bob")
        runBlocking { stores.repository.apply(102) }
        stores.logIn("carol")
        val battle = BattleRoomUseCaseImpl(stores.repository)
        val carol = stores.enter(102, battle)
        carol.dispatch(CollaborationAction.ApproveCollaboration(101, runBlocking { stores.repository.fetchReceivedRooms() }.single().inviteId))
        stores.app.awaitMain { (carol.state.value.common as BroadcastRoomCommonState).collaboration.guest != null }

        val invite = CollaborationBattleInviteViewModel(battle)
        invite.bind(carol.state)
        invite.bindBattleUiState(carol.state.map { it.battle }.filterNotNull())
        invite.dispatchAction(carol::dispatch)
        invite.startCountdown(300)
        assertEquals(300, invite.currentInviteCount)

        invite.action(invite.dispatcher, BattleType.NORMAL)
        stores.app.awaitMain { invite.battleUiState.value.battleEntryStatus == BattleEntryStatus.REQUESTING }
        val first = invite.battleUiState.value.collaborationBattleInviteId
        invite.action(invite.dispatcher, BattleType.NORMAL)
        stores.app.awaitMain { invite.battleUiState.value.collaborationBattleInviteId != first }
        val second = invite.battleUiState.value.collaborationBattleInviteId
        invite.dispatcher(BattleAction.DeleteInvite(second))
        stores.app.awaitMain { invite.battleUiState.value.battleEntryStatus == BattleEntryStatus.INVITE }

        stores.logIn("bob")
        runBlocking { stores.repository.battleAccept(first) }
        val gone = runCatching { runBlocking { stores.repository.battleAccept(second) } }.exceptionOrNull()
        assertTrue(gone is ApiError.ServerException)
        assertEquals("This battle invite does not exist", (gone as ApiError.ServerException).message)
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
