package broadcast.menu

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.dialog3.TelmeRexMenuFragment
import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import livetag.dialog.LiveTagSelectDialogFragment
import login.StandInAccount
import login.initDependenciesOn
import login.pointTheShellAt
import login.stopTheShellsServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import startlive.StartLiveDialogFragment

/**
 * Job 47, the owner's menu under the owner's room: its buttons open the start-live dialog (job 44), the
 * welcome comment editor (51) and live tags (50).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class BroadcastFragmentTest {
    private val server = StandInServer().start()
    private val app = StandInAccount(server).also {
        pointTheShellAt(server)
        (it.context as App).initDependenciesOn(server)
    }

    @After
    fun stop() = stopTheShellsServer(server)

    private fun SemanticsNode.find(text: String): SemanticsNode? =
        takeIf { config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && config.contains(SemanticsActions.OnClick) }
            ?: children.firstNotNullOfOrNull { it.find(text) }

    private fun BroadcastFragment.click(text: String) {
        val compose = (menuView!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        compose.semanticsOwner.rootSemanticsNode.find(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** alice in her room 103, off air, as the room has loaded its profile into the app's live data. */
    private fun openTheOwnersMenu(activity: NavigationActivity): BroadcastFragment {
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        val profile = runBlocking { RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO).fetchRoomProfile(103) }
        (activity.application as App).liveDataStore.setProfile((profile as ApiResult.Success).data)
        val menu = BroadcastFragment.newInstance(103)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, menu).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return menu
    }

    @Test
    fun theStartButtonOpensTheStartLiveDialog() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val menu = openTheOwnersMenu(controller.get())

        menu.click(controller.get().getString(R.string.L_START_LIVE))
        assertTrue(menu.childFragmentManager.findFragmentByTag("live_type_selection_dialog") is StartLiveDialogFragment)
        controller.destroy()
    }

    @Test
    fun theMenusButtonsOpenTheWelcomeCommentAndLiveTags() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        val menu = openTheOwnersMenu(activity)
        val fm = menu.childFragmentManager

        menu.click(activity.getString(R.string.L_WELCOME_COMMENT))
        assertTrue(fm.findFragmentByTag("TelmeRexMenuFragment") is TelmeRexMenuFragment)
        menu.click(activity.getString(R.string.L_LIVE_TAG))
        assertTrue(fm.findFragmentByTag("LiveTagDialogFragment") is LiveTagSelectDialogFragment)
        controller.destroy()
    }
}
