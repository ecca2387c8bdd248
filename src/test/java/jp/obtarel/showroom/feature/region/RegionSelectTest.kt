package jp.obtarel.showroom.feature.region

import android.os.Looper
import android.webkit.CookieSyncManager
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.PicassoProvider
import jp.obtarel.showroom.App_
import jp.obtarel.showroom.R
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import login.StandInCase

/** Content region (job 12): the region screen lists App's regions and a tap on another posts it to the server. */
class RegionSelectTest : StandInCase() {
    @Test
    fun tappingAnotherRegionSwitchesItOnTheServerAndInTheApp() {
        app.net.ServerConfig.overrideServer = app.net.ServerConfig.Server(Array(5) { server.baseUrl })
        jp.obtarel.showroom.net.ServerConfig.setMockUrl(server.baseUrl.removeSuffix("/")) // like R.array.sr_urls: the legacy client adds "/path"
        // Android starts the providers the manifest declares; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "jp.obtarel.showroom.com.squareup.picasso")
        // The shell (NavigationActivity via ActivityInitializer.setup) has made it before /region opens this screen.
        @Suppress("DEPRECATION") CookieSyncManager.createInstance(RuntimeEnvironment.getApplication())
        val app = App_.getInstance()
        val regions = app.fetchRegions()
        runMainUntil { regions.isCompleted }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = RegionSelectFragment_.builder().build()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val list = fragment.requireView().findViewById<ListView>(R.id.list_view)!!
        assertEquals(listOf("Japan", "Global"), app.regionList.map { it.name })

        list.performItemClick(list.getChildAt(1), 1, list.adapter.getItemId(1))
        runMainUntil { fragment.currentRegion.name == "Global" }
        assertEquals("Global", server.state.guestRegion)
        assertEquals("Global", app.regionList.single { it.is_current }.name)
        assertTrue((list.getChildAt(1) as RegionItemView).isChecked)
    }
}
