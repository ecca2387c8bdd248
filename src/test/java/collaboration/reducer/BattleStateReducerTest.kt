/*
 * Feeds battle intents to BattleStateReducer and checks the phase, face, fever and result fields
 * it derives. Times are built from a server clock in seconds. Tests move that clock with
 * DateTimeUtils.serverTimeOffset, so one state can be re-reduced at a later moment. The offset is
 * shared, so it is reset after each test.
 */
package collaboration.reducer

import app.battle.BattleFaceState
import app.battle.BattleFeverState
import app.battle.BattleProgress
import app.battle.BattleState
import app.collaboration.intent.BattleIntent
import app.util3.DateTimeUtils
import jp.obtarel.showroom.data.source.remote.net.value.BattleAccept
import jp.obtarel.showroom.data.source.remote.net.value.BcsvrBattleResult
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.BattleResult
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.BattleUserRanking
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleInfo
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleUserRanking
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.FeverPeriod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** Collaboration battles (VS): the battle state moves through its phases on the server clock. */
class BattleStateReducerTest {
    private val reducer = BattleStateReducer()
    /**
     * The clock is read again on each access, so values built after an offset change are shifted
     * as well.
     */
    private val now get() = DateTimeUtils.getServerTimeMillis() / 1000

    @After
    fun resetClock() {
        // Without this reset, a shifted clock would leak into the tests that run after this one.
        DateTimeUtils.serverTimeOffset = 0L
    }

    @Test
    fun acceptedInviteRunsUntilItsEndThenWaitsForTheResult() {
        // The fever period began 5 s ago and ends in 60 s, so the accepted battle starts inside
        // it.
        val fever = FeverPeriod(now - 5, now + 60, 2.0)
        val accept = BattleAccept(0, 77, now + 600, 0, listOf(fever))
        // The old state carries 500 points and a result dialog already shown. Accepting a new
        // battle is expected to clear both.
        val old = BattleState(entryRoomBattlePoint = 500, hasShownResultDialog = true)

        val running = reducer.reduce(old, BattleIntent.UpdateBattleAccept(accept))
        assertEquals(BattleProgress.IN_PROGRESS, running.battleProgressState)
        assertEquals(BattleFaceState.NORMAL, running.battleFaceState)
        assertEquals(BattleFeverState.IN_FEVER, running.battleFeverState)
        assertEquals(2.0, running.feverMagnification, 0.0)
        assertEquals(77, running.collaborationBattleSessionId)
        assertEquals(0L, running.entryRoomBattlePoint)
        assertFalse(running.hasShownResultDialog)

        // The offset moves the clock about 595 s ahead. That leaves roughly 5 s before the end at
        // the old now + 600, giving END_SOON, while the fever that ended at the old now + 60 is
        // over.
        DateTimeUtils.serverTimeOffset = 595_000L
        val endSoon = reducer.reduce(running, BattleIntent.UpdateBattleState)
        assertEquals(BattleProgress.END_SOON, endSoon.battleProgressState)
        assertEquals(BattleFeverState.NONE, endSoon.battleFeverState)

        // At 601 s ahead the end has passed by about 1 s. The battle now waits for its result, and
        // the face changes to ENTREATY.
        DateTimeUtils.serverTimeOffset = 601_000L
        val ended = reducer.reduce(endSoon, BattleIntent.UpdateBattleState)
        assertEquals(BattleProgress.BEFORE_RESULT, ended.battleProgressState)
        assertEquals(BattleFaceState.ENTREATY, ended.battleFaceState)
    }

    @Test
    fun normalBattleResultOpensTheBreakAndAForcedEndOutranksIt() {
        // This is a won, normal result with 900 points for the entry room. Its second flag is the
        // force-end flag, which the copy below sets.
        val result = BcsvrBattleResult(0, true, false, 900, 400, now + 60, emptyList())
        val shown = reducer.reduce(BattleState(), BattleIntent.UpdateBattleResult(result))
        assertEquals(BattleProgress.AFTER_RESULT, shown.battleProgressState)
        assertEquals(BattleFaceState.WIN, shown.battleFaceState)
        assertEquals(900L, shown.entryRoomBattlePoint)
        assertTrue(shown.shouldShowResultDialog)
        assertTrue(shown.hasFinishedNormalBattle)

        // Starting from a fresh state, a forced end gives FORCE_END instead of AFTER_RESULT.
        val forced = reducer.reduce(BattleState(), BattleIntent.UpdateBattleResult(result.copy(isForceEnd = true)))
        assertEquals(BattleProgress.FORCE_END, forced.battleProgressState)

        // The reset restores the result to its initial value even after a shown result.
        val reset = reducer.reduce(shown, BattleIntent.BattleResultReset)
        assertEquals(BcsvrBattleResult.INITIAL, reset.battleResult)
    }

    @Test
    fun userRankingOfAnotherSessionIsDroppedAndOfThisOneFillsItsSide() {
        val state = BattleState(collaborationBattleSessionId = 5)
        val ranking = CollaborationBattleUserRanking(listOf(BattleUserRanking(userId = 3, rank = 1)))

        // A ranking for session 4 does not match the current session 5. The reducer returns the
        // same state instance, not a copy.
        assertSame(state, reducer.reduce(state, BattleIntent.FetchCollaborationBattleUserRanking(4, true, ranking)))
        // With the matching session, false fills the opponent's side and leaves the own side
        // empty.
        val opponent = reducer.reduce(state, BattleIntent.FetchCollaborationBattleUserRanking(5, false, ranking))
        assertEquals(ranking, opponent.sellaTiaUserRankingUiState.opponentUserRanking)
        assertTrue(opponent.sellaTiaUserRankingUiState.userRanking.userRanking.isEmpty())
    }

    @Test
    fun fetchedInfoOfAFinishedBattleKeepsItsSessionAndTheTenBestRanks() {
        // The ranks arrive as 12 down to 1. The expected result keeps ranks 1 to 10 in ascending
        // order, so the list is sorted by rank and cut to ten.
        val ranks = (12 downTo 1).map { BattleUserRanking(userId = 100 + it, rank = it) }
        // The battle ended 30 s ago and its break ends in 60 s. The fetch therefore lands in the
        // break after the result.
        val info = CollaborationBattleInfo(
            previousCollaborationBattleSessionId = 8,
            battleEndAt = now - 30,
            breakTimeEndAt = now + 60,
            previousBattleResult = BattleResult(isWin = false, entryRoomBattlePoint = 10, opponentRoomBattlePoint = 20),
        )
        // The running state shows that the fetched info overrides whatever phase was current.
        val running = BattleState(battleProgressState = BattleProgress.IN_PROGRESS)

        val fetched = reducer.reduce(running, BattleIntent.FetchCollaborationBattleInfo(info, CollaborationBattleUserRanking(ranks)))
        assertEquals(BattleProgress.AFTER_RESULT, fetched.battleProgressState)
        // A lost previous battle gives the CRY face, and its session id 8 becomes the current
        // session.
        assertEquals(BattleFaceState.CRY, fetched.battleFaceState)
        assertEquals(8, fetched.collaborationBattleSessionId)
        assertEquals((1..10).toList(), fetched.battleResult.userRankings.map { it.rank })
        assertTrue(fetched.shouldShowResultDialog)
        // Without a ranking, the same info does not ask for the result dialog.
        assertFalse(reducer.reduce(fetched, BattleIntent.FetchCollaborationBattleInfo(info, null)).shouldShowResultDialog)
    }
}
