package app.home

import android.content.Context
import app.di.NetworkModule
import app.home.dialog.DialogQueue
import app.net.ServerConfig
import app.remote.DefaultViewStateHolder
import app.remote.HomeNetworkDataSource
import jp.obtarel.showroom.data.source.remote.net.value.EventResult
import jp.obtarel.showroom.pref.CookiePref
import jp.obtarel.showroom.pref.DebugPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The home pop-ups job: a failed fetch gives no pop-ups and leaves the queued ones to show, head first, until each is dismissed. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class HomePopupTest {
    private val server = StandInServer().start()

    @After
    fun stop() {
        ServerConfig.overrideServer = null
        server.stop()
    }

    @Test
    fun failedPopupFetchKeepsTheQueuedPopups() = runBlocking {
        ServerConfig.overrideServer = ServerConfig.Server(Array(5) { server.baseUrl })
        val context: Context = RuntimeEnvironment.getApplication()
        val mapper = NetworkModule.provideObjectMapper()
        val cookies = NetworkModule.provideCookieHelper(NetworkModule.provideCookieRepository(context, CookiePref(context)))
        val client = NetworkModule.provideHttpClient(NetworkModule.provideInterceptor(mapper, cookies, DefaultViewStateHolder()), DebugPref(context), context)
        val home = HomeNetworkDataSource(NetworkModule.provideSrApi(NetworkModule.provideRetrofit(client, mapper)), mapper, DebugPref(context), Dispatchers.IO)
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
