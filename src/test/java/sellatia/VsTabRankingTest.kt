package sellatia

import app.battle.BattleProgress
import app.battle.BattleTab
import app.collaboration.action.BattleAction
import jp.obtarel.showroom.data.source.remote.net.value.GiftingRoute
import jp.obtarel.showroom.feature.room.OwnRoomCase
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Job 55, the VS tab of a room in a battle: the tab asks for the givers of the side it shows, as SellaTiaFragment
 * dispatches it, and the room's battle state holds them, most points first; the other side has its own givers.
 */
class VsTabRankingTest : OwnRoomCase() {
    private val users = StandInAccount(server)

    private fun loginAs(user: String) = runBlocking { users.login.loginWithId(user, "$user-pass", "") }

    @Test
    fun theTabListsTheGiversOfTheSideItShows() {
        val room = enterRoom().roomFragment!!
        // bob's 101 and carol's 102 become partners and start a battle; alice gives 3 to 101 and 2 to 102
        loginAs("bob")
        runBlocking { users.api.inviteCollaborationRoom(102) }
        loginAs("carol")
        runBlocking { users.api.acceptCollaborationInvite(users.api.fetchCollaborationReceivedRooms(null, null).body()!!.single().inviteId) }
        val invite = runBlocking { users.api.inviteCollaborationBattle(101, 300, 0).body()!!.collaborationBattleInviteId }
        loginAs("bob")
        runBlocking { users.api.acceptCollaborationBattle(invite) }
        idleMainFor { room.callbackHost.state.value.battle?.battleProgressState == BattleProgress.IN_PROGRESS }
        loginAs("alice")
        users.api.sendFreeGifting(1, server.state.rooms.getValue(101).liveId, 3, 0, GiftingRoute.SUGGEST).execute()
        users.api.sendFreeGifting(1, server.state.rooms.getValue(102).liveId, 2, 0, GiftingRoute.SUGGEST).execute()
        idleMainFor { room.callbackHost.state.value.battle?.let { it.entryRoomBattlePoint == 3L && it.opponentRoomBattlePoint == 2L } == true }
        val session = room.callbackHost.state.value.battle!!.collaborationBattleSessionId

        room.callbackHost.dispatch(BattleAction.SelectedSellaTia(session, BattleTab.ENTRY.value, 101))
        idleMainFor { room.callbackHost.state.value.battle!!.sellaTiaUserRankingUiState.userRanking.userRanking.isNotEmpty() }
        val alice = server.state.users.values.single { it.accountId == "alice" }
        assertEquals(listOf(Triple(alice.id, 1, 3)),
            room.callbackHost.state.value.battle!!.sellaTiaUserRankingUiState.userRanking.userRanking.map { Triple(it.userId, it.rank, it.giftPoint) })

        room.callbackHost.dispatch(BattleAction.SelectedSellaTia(session, BattleTab.OPPONENT.value, 102))
        idleMainFor { room.callbackHost.state.value.battle!!.sellaTiaUserRankingUiState.opponentUserRanking.userRanking.isNotEmpty() }
        assertEquals(listOf(Triple(alice.id, 1, 2)),
            room.callbackHost.state.value.battle!!.sellaTiaUserRankingUiState.opponentUserRanking.userRanking.map { Triple(it.userId, it.rank, it.giftPoint) })
        assertEquals(BattleTab.OPPONENT, room.callbackHost.state.value.battle!!.sellaTiaUserRankingUiState.selectedTab)
    }
}
