package jp.obtarel.showroom.feature.room

import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import app.battle.BattleProgress
import app.battle.MenuUiState
import app.battle.BattleTab
import app.collaboration.action.BattleAction
import app.util3.DateTimeUtils
import jp.obtarel.showroom.data.source.remote.net.value.GiftingRoute
import kotlinx.coroutines.runBlocking
import broadcast.menu.dialogScreen
import broadcast.menu.ownersMenu
import jp.obtarel.showroom.R
import login.StandInAccount
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.texts
import login.tree
import sellatia.SellaTiaFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The collaboration frames of the room's live socket reach the room's screen: a viewer of bob's room 101 sees carol's
 * room join as the partner (the room's profile names her), the battle the two owners agree on start (23) and a gift to 101 raise its side of the
 * battle (27), and the collaboration's end (28) take the partner off; bob, in his own room, gets carol's battle
 * invitation (22). The VS tab asks for the givers of the side it shows, as SellaTiaFragment dispatches it, and
 * the room's battle state holds them, most points first; the other side has its own givers; a tap on a side's top 3 on
 * the overlay opens the room menu's VS tab on that side's givers, and a fever's new rate shows on the overlay. A battle that runs out opens its result over the
 * owner's room with the points its gifts made, and the result closes itself. The owner's mute on her overlay mutes her
 * partner in her room, and a viewer who enters it sees the mute.
 */
class CollaborationFrameTest : OwnRoomCase() {
    private val owners = StandInAccount(server)

    private fun loginAs(user: String) = runBlocking { owners.login.loginWithId(user, "$user-pass", "") }

    /** bob's 101 and carol's 102 become partners; carol is logged in on [owners] afterwards. */
    private fun makePartners() {
        loginAs("bob")
        runBlocking { owners.api.inviteCollaborationRoom(102) }
        loginAs("carol")
        runBlocking { owners.api.acceptCollaborationInvite(owners.api.fetchCollaborationReceivedRooms(null, null).body()!!.single().inviteId) }
    }

    @Test
    fun theViewerSeesThePartnerJoinAndTheBattleStartAndScore() {
        val room = enterRoom().roomFragment!!
        makePartners()
        idleMainFor { room.showRoomFragment!!.collaborationOverlay.visibility == View.VISIBLE }

        val invite = runBlocking { owners.api.inviteCollaborationBattle(101, 300, 0).body()!!.collaborationBattleInviteId }
        loginAs("bob")
        runBlocking { owners.api.acceptCollaborationBattle(invite) }
        idleMainFor { room.callbackHost.state.value.battle?.battleProgressState == BattleProgress.IN_PROGRESS }

        loginAs("alice")
        owners.api.sendFreeGifting(1, server.state.rooms.getValue(101).liveId, 3, 0, GiftingRoute.SUGGEST).execute()
        idleMainFor { room.callbackHost.state.value.battle?.entryRoomBattlePoint == 3L }
        val battle = room.callbackHost.state.value.battle!!
        assertEquals(0L to listOf(3), battle.opponentRoomBattlePoint to battle.top3UserRanking.map { it.giftPoint })

        // alice gives 2 to 102 too: the VS tab lists each side's givers
        owners.api.sendFreeGifting(1, server.state.rooms.getValue(102).liveId, 2, 0, GiftingRoute.SUGGEST).execute()
        idleMainFor { room.callbackHost.state.value.battle?.opponentRoomBattlePoint == 2L }
        val alice = server.state.users.values.single { it.accountId == "alice" }
        room.callbackHost.dispatch(BattleAction.SelectedSellaTia(battle.collaborationBattleSessionId, BattleTab.ENTRY.value, 101))
        idleMainFor { room.callbackHost.state.value.battle!!.sellaTiaUserRankingUiState.userRanking.userRanking.isNotEmpty() }
        assertEquals(listOf(Triple(alice.id, 1, 3)),
            room.callbackHost.state.value.battle!!.sellaTiaUserRankingUiState.userRanking.userRanking.map { Triple(it.userId, it.rank, it.giftPoint) })
        room.callbackHost.dispatch(BattleAction.SelectedSellaTia(battle.collaborationBattleSessionId, BattleTab.OPPONENT.value, 102))
        idleMainFor { room.callbackHost.state.value.battle!!.sellaTiaUserRankingUiState.opponentUserRanking.userRanking.isNotEmpty() }
        assertEquals(listOf(Triple(alice.id, 1, 2)),
            room.callbackHost.state.value.battle!!.sellaTiaUserRankingUiState.opponentUserRanking.userRanking.map { Triple(it.userId, it.rank, it.giftPoint) })
        assertEquals(BattleTab.OPPONENT, room.callbackHost.state.value.battle!!.sellaTiaUserRankingUiState.selectedTab)

        // The end of the collaboration comes from the server (no app API ends one): the partner goes, with the battle.
        server.push.send(server.state.rooms.getValue(101).bcsvrKey, """{"t":28}""")
        idleMainFor { room.showRoomFragment!!.collaborationOverlay.visibility != View.VISIBLE }
        assertEquals(null, room.callbackHost.state.value.battle?.battleProgressState?.takeIf { it == BattleProgress.IN_PROGRESS })
    }

    @Test
    fun aNewFeverRateWithinTheFeverReachesTheOverlay() {
        val screen = enterRoom().roomFragment!!.showRoomFragment!!
        makePartners()
        idleMainFor { screen.collaborationOverlay.visibility == View.VISIBLE }
        // the battle starts in a x2 fever that a x3 fever follows at once, 2 s later
        val now = DateTimeUtils.getServerTimeMillis() / 1000
        server.push.send(server.state.rooms.getValue(101).bcsvrKey, """{"t":23,"collaboration_battle_session_id":9,"battle_end_at":${now + 300},"battle_type":0,"fever_periods":[""" +
            """{"fever_start_at":${now - 5},"fever_end_at":${now + 2},"magnification":2.0},{"fever_start_at":${now + 2},"fever_end_at":${now + 60},"magnification":3.0}]}""")
        fun feverShows(rate: Double) = screen.collaborationOverlay.composeRoot()?.tree().orEmpty()
            .any { node -> node.texts().any { it.startsWith(screen.getString(R.string.L_FEVER_TIME_DESC, rate, "")) } }
        idleMainFor { feverShows(2.0) }
        idleMainFor { feverShows(3.0) }
    }

    @Test
    fun aTop3TapOnTheOverlayOpensTheVsTabOnThatSidesGivers() {
        makePartners()
        val screen = enterRoom(user = "alice")
        val room = screen.roomFragment!!
        loginAs("carol")
        val invite = runBlocking { owners.api.inviteCollaborationBattle(101, 300, 0).body()!!.collaborationBattleInviteId }
        loginAs("bob")
        runBlocking { owners.api.acceptCollaborationBattle(invite) }
        loginAs("alice")
        idleMainFor { room.callbackHost.state.value.battle?.battleProgressState == BattleProgress.IN_PROGRESS }
        owners.api.sendFreeGifting(1, server.state.rooms.getValue(101).liveId, 3, 0, GiftingRoute.SUGGEST).execute()
        owners.api.sendFreeGifting(1, server.state.rooms.getValue(102).liveId, 2, 0, GiftingRoute.SUGGEST).execute()
        // each side's top 3 shows on the overlay, the partner's last: a tap on it shows her givers in the room menu's VS tab
        fun taps() = screen.collaborationOverlay.composeRoot()?.tree().orEmpty().filter { SemanticsActions.OnClick in it.config }
        idleMainFor { room.callbackHost.state.value.battle?.opponentTop3UserRanking?.isNotEmpty() == true && taps().size == 5 }
        taps().last().click()
        fun vsTab() = screen.all().filterIsInstance<SellaTiaFragment>().firstOrNull()?.view?.composeRoot()?.tree().orEmpty()
        idleMainFor { vsTab().any { it.texts() == listOf(screen.getString(R.string.L_X_POINT, 2)) } }
    }

    @Test
    fun theOwnersMuteOnHerOverlayMutesHerPartner() {
        makePartners()
        val screen = enterOwnRoom(101, "bob")
        fun overlay() = screen.collaborationOverlay.composeRoot()?.tree().orEmpty()
        idleMainFor { overlay().any { it.texts() == listOf("Carol's talk corner") } }
        // the mute button follows the partner's name
        val taps = overlay().filter { SemanticsActions.OnClick in it.config }
        taps[taps.indexOfFirst { it.texts() == listOf("Carol's talk corner") } + 1].click()
        idleMainFor { (screen.roomFragment!!.callbackHost.state.value.common?.uiState as? MenuUiState.Broadcast)?.isCollaborationMuted == true }
    }

    @Test
    fun aViewerEnteringTheRoomSeesTheOwnersMute() {
        makePartners()
        loginAs("bob")
        runBlocking { owners.api.muteCollaborationRoom(0, true) }
        val room = enterRoom(user = "alice").roomFragment!!
        idleMainFor { (room.callbackHost.state.value.common?.uiState as? MenuUiState.Normal)?.run { roomInfo != null && isCollaborationMuted } == true }
    }

    @Test
    fun theOwnerGetsThePartnersBattleInvitation() {
        makePartners()
        val room = enterOwnRoom(101, "bob").roomFragment!!
        fun menu() = room.ownersMenu()
        idleMainFor { menu().isResumed }
        // the app and the owners' client share their session cookie: carol logs in again to invite
        loginAs("carol")
        val invite = runBlocking { owners.api.inviteCollaborationBattle(101, 180, 0).body()!!.collaborationBattleInviteId }
        idleMainFor { menu().childFragmentManager.findFragmentByTag("BattleInviteNotificationFragment") != null }
        val shown = menu().childFragmentManager.findFragmentByTag("BattleInviteNotificationFragment")!!
        assertEquals(invite, shown.requireArguments().getInt("ARG_BATTLE_INVITE_ID"))
    }

    @Test
    fun anEndedBattleShowsTheOwnerItsResultWithThePointsTheGiftsMade() {
        makePartners()
        val room = enterOwnRoom(101, "bob").roomFragment!!
        fun menu() = room.ownersMenu()
        loginAs("carol")
        val invite = runBlocking { owners.api.inviteCollaborationBattle(101, 4, 0).body()!!.collaborationBattleInviteId }
        loginAs("bob")
        runBlocking { owners.api.acceptCollaborationBattle(invite) }
        idleMainFor { room.callbackHost.state.value.battle?.isCollaborationBattle == true }
        loginAs("alice")
        owners.api.sendFreeGifting(1, server.state.rooms.getValue(101).liveId, 3, 0, GiftingRoute.SUGGEST).execute()
        owners.api.sendFreeGifting(1, server.state.rooms.getValue(102).liveId, 2, 0, GiftingRoute.SUGGEST).execute()

        // the battle runs out: its result opens over bob's room, once, with the points that the gifts to 101 made
        idleMainFor { menu().dialogScreen<BattleResultDialogFragment>().any { "3BP" in it.texts() } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(null, menu().childFragmentManager.findFragmentByTag("battle_result_dialog"))
    }
}
