package app.home

import android.content.Context
import app.di.NetworkModule
import app.home.dialog.DialogQueue
import app.remote.HomeNetworkDataSource
import jp.obtarel.showroom.data.source.remote.net.value.EventResult
import jp.obtarel.showroom.pref.DebugPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import login.StandInAccount
import login.StandInCase

/** The home pop-ups job: a failed fetch gives no pop-ups and leaves the queued ones to show, head first, until each is dismissed. */
class HomePopupTest : StandInCase() {

    @Test
    fun failedPopupFetchKeepsTheQueuedPopups() = runBlocking {
        val stand = StandInAccount(server)
        val context: Context = RuntimeEnvironment.getApplication()
        val mapper = NetworkModule.provideObjectMapper()
        val home = HomeNetworkDataSource(stand.api, mapper, DebugPref(context), Dispatchers.IO)
        val queue = DialogQueue()
        val first = EventResult(eventName = "Spring ranking")
        val second = EventResult(eventName = "Winter ranking")
        queue.setAll(listOf(first, second))

        server.appStatus = "Maintenance"
        val popups = NoticePopupUseCaseImpl(home).fetchNoticePopup()
        assertTrue(popups.isEmpty())
        queue.setAll(popups)

        assertEquals(first, queue.peek())
        queue.remove(first)
        assertEquals(second, queue.peek())
        queue.remove(second)
        assertNull(queue.peek())
    }
}
