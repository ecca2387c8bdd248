package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.source.remote.net.value.GiftingRoute
import kotlinx.coroutines.runBlocking
import login.RoomCase
import login.StandInAccount
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The live's earlier comments and gifts: a viewer who enters a room after alice has commented and
 * sent a gift finds both in the room's timeline, from the comment and gift logs that come with the room's load.
 */
class TimelineLogOnEntryTest : RoomCase() {
    @Test
    fun theLivesEarlierCommentAndGiftAreInTheTimelineOnEntry() {
        val live = server.state.rooms.getValue(101).liveId
        val alice = StandInAccount(server)
        runBlocking { alice.login.loginWithId("alice", "alice-pass", "") }
        runBlocking { alice.api.postLiveComment(live, "before you came", 0) }
        alice.api.sendFreeGifting(1, live, 1, 0, GiftingRoute.SUGGEST).execute()

        val screen = enterRoom()
        idleMainFor { screen.timelineManager.getCommentCount() > 0 && screen.timelineManager.getGiftCount() > 0 }
        assertEquals("before you came", screen.timelineManager.getFirstComment()?.comment)
        assertEquals(1, screen.timelineManager.getGiftAt(0).gift_id)
    }
}
