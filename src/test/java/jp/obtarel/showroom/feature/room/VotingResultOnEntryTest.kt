package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.source.remote.net.value.DummyParam
import kotlinx.coroutines.runBlocking
import login.RoomCase
import login.StandInAccount
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A vote's result for those who come later: once the owner has ended a vote, a viewer who
 * enters the live gets the vote's result, as the live's enquete_result answers, over the room.
 */
class VotingResultOnEntryTest : RoomCase() {
    @Test
    fun enteringALiveWhoseVoteHasEndedShowsTheResult() {
        val bob = StandInAccount(server)
        runBlocking {
            bob.login.loginWithId("bob", "bob-pass", "")
            bob.api.startEnquete(2)
            bob.api.endEnquete(DummyParam())
        }
        val room = enterRoom(101, "carol").roomFragment!!
        idleMainFor { (room.childFragmentManager.findFragmentByTag("voting_result_dialog") as? VotingResultDialogFragment)?.statsContainer != null }
        val dialog = room.childFragmentManager.findFragmentByTag("voting_result_dialog") as VotingResultDialogFragment
        assertEquals(2, dialog.statsContainer.childCount)
    }
}
