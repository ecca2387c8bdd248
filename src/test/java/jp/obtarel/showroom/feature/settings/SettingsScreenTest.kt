/*
 * Drives the settings screen that the shell's router opens for /setting. The SettingsFragment is
 * found inside the nav host's primary SettingsWrapperFragment. Rows are found by the row helper,
 * which takes the first node showing the text and climbs its parents to the nearest clickable one.
 * The test flips the background-playback switch and expects the stored preference to be negated.
 * It then picks the last comment size in the list dialog and expects the last value to be stored.
 */
package jp.obtarel.showroom.feature.settings

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.navigation2.PopUpToOption
import jp.obtarel.showroom.R
import jp.obtarel.showroom.pref.SettingsPref
import login.StandInCase
import login.click
import login.composeRoot
import login.idleMainFor
import login.startTheShell
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * App settings on the settings screen that the shell's /setting opens: a switch row stores its new value in
 * the settings preferences, and the comment size row opens the list dialog, whose pick is stored where those
 * preferences read it before the dialog closes.
 */
class SettingsScreenTest : StandInCase() {

    /** The clickable row of [this] fragment's composition that shows [text]. */
    private fun Fragment.row(text: String): SemanticsNode? = view?.composeRoot()?.tree()
        ?.firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        ?.let { shown -> generateSequence(shown) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } }

    @Test
    fun aSwitchIsStoredAndAPickedCommentSizeIsStoredUnderTheSettingsKey() {
        val main = startTheShell(server)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // Navigation waits until the nav host holds at least one child fragment.
        idleMainFor { host.childFragmentManager.fragments.isNotEmpty() }
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///setting")), PopUpToOption.NoPopUp)
        // This is looked up again on every call and stays null until the wrapper is the primary
        // navigation fragment.
        fun settings() = (host.childFragmentManager.primaryNavigationFragment as? SettingsWrapperFragment)
            ?.childFragmentManager?.fragments?.filterIsInstance<SettingsFragment>()?.firstOrNull()
        val playbackRow = main.getString(R.string.L_SETTING_BACKGROUND_PLAYBACK)
        idleMainFor { settings()?.row(playbackRow) != null }
        assertEquals(R.id.settingsWrapperFragment, host.navController.currentDestination?.id)
        val prefs = SettingsPref(main)
        // The current value is read first, so the check at 445 holds whatever the default is.
        val playback = prefs.enableBackgroundPlayback().get()

        settings()!!.row(playbackRow)!!.click()
        idleMainFor { prefs.enableBackgroundPlayback().get() == !playback }

        settings()!!.row(main.getString(R.string.L_SETTING_COMMENT_SIZE))!!.click()
        fun dialog() = settings()!!.childFragmentManager.findFragmentByTag("SettingListDialogFragment")
        // The entries and values arrays are paired by index, so the last entry picked here must
        // store the last value asserted at 453.
        val largest = main.resources.getStringArray(R.array.comment_size_entries).last()
        idleMainFor { dialog()?.row(largest) != null }
        dialog()!!.row(largest)!!.click()
        // The dialog tag resolves to null once the dialog has closed, so the assertion below
        // checks the value after closing.
        idleMainFor { dialog() == null }
        assertEquals(main.resources.getStringArray(R.array.comment_size_values).last(), prefs.commentSizeRate().get())
    }
}
