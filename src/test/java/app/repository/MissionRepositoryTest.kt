package app.repository

import app.remote.MissionNetworkDataSource
import jp.obtarel.showroom.data.source.remote.net.value.MissionRewardType
import jp.obtarel.showroom.pref.Pref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import login.StandInAccount
import login.StandInCase

/**
 * Missions through the mission tab's repository and the app's own data source, against
 * the local API stand-in, logged in as alice: an achieved mission's gift reward (the kind the
 * mission screen reloads the user for) is received once, the list then shows it received, and a
 * second receive is refused before any request goes out.
 */
class MissionRepositoryTest : StandInCase() {
    @Test
    fun anAchievedRewardIsReceivedOnlyOnceAndASecondReceiveIsRefused() = runBlocking<Unit> {
        val stand = StandInAccount(server)
        val api = stand.api
        api.loginUser("alice", "alice-pass", "", "")
        server.state.rooms.getValue(ROOM_ID).comments += mapOf("user_id" to 1)
        val repository = MissionRepositoryImpl(MissionNetworkDataSource(stand.mapper, api, Dispatchers.IO), Dispatchers.Default, Pref(stand.context, stand.mapper))

        assertTrue(hasRemainingRewardInGenres(repository.getMissionGenres(ROOM_ID, true).first(), COMMENT_MISSION))
        assertEquals(listOf(MissionRewardType.GIFT), repository.receiveMission(COMMENT_MISSION).receivedRewardTypes)
        assertFalse(hasRemainingRewardInGenres(repository.getMissionGenres(ROOM_ID, false).first(), COMMENT_MISSION))
        assertThrows(IllegalStateException::class.java) { runBlocking { repository.receiveMission(COMMENT_MISSION) } }
    }

    private companion object {
        const val ROOM_ID = 101
        const val COMMENT_MISSION = 1
    }
}
