package startlive

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import broadcast.menu.LiveStartLauncher
import broadcast.menu.RoomStartStateResolverImpl
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.LivePrice
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.pointTheShellAt
import login.stopTheShellsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/**
 * Job 44, starting a live: the owner menu's launcher opens the start dialog for the room's profile,
 * the owner picks a normal live, the confirmation shows the style the server gives, and confirming
 * hands that choice back to the menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class StartLiveDialogTest {
    private val server = StandInServer().start()
    private val app = StandInAccount(server).also { pointTheShellAt(server) }

    @After
    fun stop() = stopTheShellsServer(server)

    private fun SemanticsNode.find(text: String): SemanticsNode? =
        takeIf { config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && config.contains(SemanticsActions.OnClick) }
            ?: children.firstNotNullOfOrNull { it.find(text) }

    private fun StartLiveDialogFragment.node(text: String) =
        ((requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode.find(text)

    private fun StartLiveDialogFragment.click(text: String) {
        node(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val chosen = ArrayList<LiveStartLauncher.LiveDetail?>()
    private var cancelled = 0

    /** Opens the start dialog as the owner menu does, for alice's room 103 that may also start a paid live. */
    private fun openTheStartDialog(activity: NavigationActivity): StartLiveDialogFragment {
        val profile = RoomProfile().apply {
            room_id = 103
            paid_live_prices = arrayListOf(LivePrice(300, "300 pt"))
            startable_live_types = arrayListOf(0, 2)
        }
        LiveStartLauncher(profile, activity.supportFragmentManager, object : LiveStartLauncher.LiveStartListener {
            override fun onLiveDetail(liveDetail: LiveStartLauncher.LiveDetail?) {
                chosen += liveDetail
            }

            override fun onPaidLiveSelected(isPaidLive: Boolean) = Unit
        }).startLiveFlow(RoomStartStateResolverImpl().resolve(profile), onCancel = { cancelled++ })
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("live_type_selection_dialog") as StartLiveDialogFragment
    }

    @Test
    fun aNormalLiveIsChosenAndConfirmedInTheServersStyle() {
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        val dialog = openTheStartDialog(activity)

        dialog.click(activity.getString(R.string.L_NORMAL_LIVE))
        app.awaitMain { dialog.node(activity.getString(R.string.L_OK)) != null }
        dialog.click(activity.getString(R.string.L_OK))

        assertEquals(listOf(LiveStartLauncher.LiveDetail(roomType = 0, price = 0, broadcastStyle = 1)), chosen)
        assertNull(activity.supportFragmentManager.findFragmentByTag("live_type_selection_dialog"))
        controller.destroy()
    }

    @Test
    fun aPaidLiveShowsItsDescriptionOnceThenCarriesThePickedPrice() {
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        val dialog = openTheStartDialog(activity)

        dialog.click(activity.getString(R.string.L_PAID_LIVE))
        dialog.click(activity.getString(R.string.L_CLOSE))
        assertEquals(true, dialog.broadcastingDialogPref.premiumLiveDescriptionDisplayed())
        dialog.click("300 pt")
        app.awaitMain { dialog.node(activity.getString(R.string.L_OK)) != null }
        dialog.click(activity.getString(R.string.L_OK))

        assertEquals(listOf(LiveStartLauncher.LiveDetail(roomType = 2, price = 300, broadcastStyle = 1)), chosen)
        controller.destroy()
    }

    @Test
    fun aRefusedConfirmationClosesTheDialogAsACancel() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        val dialog = openTheStartDialog(activity)

        // nobody is logged in, so the server refuses the start dialog's settings
        dialog.click(activity.getString(R.string.L_NORMAL_LIVE))
        app.awaitMain { cancelled == 1 }
        assertEquals(emptyList<LiveStartLauncher.LiveDetail?>(), chosen)
        controller.destroy()
    }
}
