package app.home

import app.home.dialog.DialogQueue
import app.remote.HomeNetworkDataSource
import jp.obtarel.showroom.data.source.remote.net.value.EventResult
import jp.obtarel.showroom.pref.DebugPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import login.StandInAccount
import login.StandInCase

/** The home pop-ups' error path (HomePopupsTest shows them in turn): a failed fetch gives no pop-ups and leaves the queued ones to show. */
class HomePopupTest : StandInCase() {

    @Test
    fun failedPopupFetchKeepsTheQueuedPopups() = runBlocking {
        val stand = StandInAccount(server)
        val home = HomeNetworkDataSource(stand.api, stand.mapper, DebugPref(stand.context), Dispatchers.IO)
        val queue = DialogQueue()
        val first = EventResult(eventName = "Spring ranking")
        val second = EventResult(eventName = "Winter ranking")
        queue.setAll(listOf(first, second))

        server.appStatus = "Maintenance"
        val popups = NoticePopupUseCaseImpl(home).fetchNoticePopup()
        assertTrue(popups.isEmpty())
        queue.setAll(popups)

        assertEquals(first, queue.peek())
    }
}
