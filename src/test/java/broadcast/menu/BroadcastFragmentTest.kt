package broadcast.menu

import app.dialog3.TelmeRexMenuFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import livetag.dialog.LiveTagSelectDialogFragment
import login.StandInCase
import login.shellAccount
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import startlive.StartLiveDialogFragment

/**
 * Job 47, the owner's menu under the owner's room: its buttons open the start-live dialog (job 44), the
 * welcome comment editor (51) and live tags (50).
 */
class BroadcastFragmentTest : StandInCase() {
    private val app = shellAccount(server)

    @Test
    fun theMenusButtonsOpenTheStartLiveDialogTheWelcomeCommentAndLiveTags() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        val menu = app.openTheOwnersMenu(activity)
        val fm = menu.childFragmentManager

        menu.click(activity.getString(R.string.L_START_LIVE))
        assertTrue(fm.findFragmentByTag("live_type_selection_dialog") is StartLiveDialogFragment)
        menu.click(activity.getString(R.string.L_WELCOME_COMMENT))
        assertTrue(fm.findFragmentByTag("TelmeRexMenuFragment") is TelmeRexMenuFragment)
        menu.click(activity.getString(R.string.L_LIVE_TAG))
        assertTrue(fm.findFragmentByTag("LiveTagDialogFragment") is LiveTagSelectDialogFragment)
        controller.destroy()
    }
}
