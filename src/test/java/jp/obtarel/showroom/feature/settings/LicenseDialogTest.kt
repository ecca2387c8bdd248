package jp.obtarel.showroom.feature.settings

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.pointTheShellAt
import login.stopTheShellsServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The /oss_licenses route shows each library of the app's licence list, sorted by name, with its licence. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class LicenseDialogTest {
    @Test
    fun theLicenceRouteListsTheLibrariesByName() {
        val server = StandInServer().start()
        pointTheShellAt(server)
        try {
            val route = Intent(ApplicationProvider.getApplicationContext(), NavigationActivity::class.java).putExtra("url", "showroom:///oss_licenses")
            val controller = Robolectric.buildActivity(NavigationActivity::class.java, route).setup()
            val shell = controller.get()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = (shell.supportFragmentManager.findFragmentByTag("LicenseDialog") as DialogFragment).dialog as AlertDialog
            val rows = dialog.listView.adapter
            // Each adapter item is a map whose "name" key holds the library's name.
            val names = (0 until rows.count).map { (rows.getItem(it) as Map<*, *>)["name"] }
            // The sort ignores case, so "apple" and "Banana" are in order even though a plain
            // string sort would put "B" first.
            assertEquals(names.sortedBy { it.toString().lowercase() }, names)
            // With nine names, index 7 is the second-to-last entry.
            assertEquals("Retrofit", names[names.size - 2])
            assertEquals(9, names.size)
            controller.pause().stop().destroy() // off the process-wide event bus
        } finally {
            // This runs even when an assertion above fails, so the server does not outlive the
            // test.
            stopTheShellsServer(server)
        }
    }
}
