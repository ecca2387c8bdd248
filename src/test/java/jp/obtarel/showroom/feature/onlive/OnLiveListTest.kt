package jp.obtarel.showroom.feature.onlive

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.net.ServerConfig
import com.squareup.picasso.PicassoProvider
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The legacy live list job: the /onlives screen in the shell shows a cell for each of the server's lives. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class OnLiveListTest {
    private val server = StandInServer().start()

    @Before
    fun pointTheAppAtTheStandIn() {
        ServerConfig.overrideServer = ServerConfig.Server(Array(5) { server.baseUrl })
        jp.obtarel.showroom.net.ServerConfig.setMockUrl(server.baseUrl)
        // The platform starts the manifest's providers with the app; Robolectric only on request.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Settings.Secure.putString(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
    }

    @After
    fun stop() {
        ServerConfig.overrideServer = null
        jp.obtarel.showroom.net.ServerConfig.setMockUrl(null)
        server.stop()
    }

    @Test
    fun liveListShowsACellForEachLiveOnAir() {
        val route = Intent(ApplicationProvider.getApplicationContext(), NavigationActivity::class.java).putExtra("url", "showroom:///onlives")
        val controller = Robolectric.buildActivity(NavigationActivity::class.java, route).setup()
        val shell = controller.get()
        val expected = server.state.rooms.values.filter { it.onAir }.map { it.id }
        var shown = emptyList<Int>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = cells(shell.window.decorView).map { it.roomInfo.room_id }.distinct().sorted()
            if (shown.size >= expected.size) break
            Thread.sleep(50)
        }
        assertEquals(expected.sorted(), shown)
        controller.destroy() // off the process-wide event bus
    }

    private fun cells(view: View): List<RoomListOnLiveCellView> =
        (view as? RoomListOnLiveCellView)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { cells(g.getChildAt(it)) } }.orEmpty()
}
