package liver.theme

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.databinding.DataBindingUtil
import app.databinding.RoomMenuDashboardBinding
import cytera.CyteRaFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import kotlinx.coroutines.runBlocking
import login.StandInCase
import login.runMainUntil
import login.shellAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The liver's theme in the room menu's dashboard: its theme tab shows the room's theme from
 * the server, and the room's owner gets the button that opens the theme editor.
 */
class LiverThemeTabTest : StandInCase() {
    private val app = shellAccount(server)

    /**
     * Flattens depth-first, each node before its children.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * The ViewRootForTest case must come before ViewGroup, because a Compose host view is also a
     * ViewGroup and would otherwise be searched for child views, missing its composed nodes.
     */
    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is ViewRootForTest -> semanticsOwner.rootSemanticsNode.all()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    private fun View.texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun View.click(label: String) {
        // The node holding the label text may not carry the click action itself, so the loop
        // climbs to the nearest clickable ancestor; first throws if no node has the label.
        var node: SemanticsNode? = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
        while (node != null && !node.config.contains(SemanticsActions.OnClick)) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Runs what the click posted, such as showing a dialog, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Room [roomId]'s dashboard, as [owner] (or a guest), turned to its theme tab once it shows [shown]. */
    private fun themeTab(owner: String?, roomId: Int, shown: String, check: (LantaViaMainFragment) -> Unit) {
        // Logging in before the activity starts means the dashboard's first loads already run as
        // that user.
        if (owner != null) runBlocking { app.login.loginWithId(owner, "$owner-pass", "") }
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val dashboard = CyteRaFragment.newInstance(roomId, 0)
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, dashboard).commitNow()
        val tab = DataBindingUtil.getBinding<RoomMenuDashboardBinding>(dashboard.requireView())!!.tabItemSecond
        // The tab composes only after the looper runs, so this waits for a clickable node to exist
        // before tapping it.
        runMainUntil { tab.nodes().any { it.config.contains(SemanticsActions.OnClick) } }
        tab.nodes().first { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!.invoke()
        var theme: LantaViaMainFragment? = null
        // The theme fragment is added asynchronously under this tag; its view containing the
        // expected text shows that the server's answer has arrived.
        runMainUntil {
            theme = dashboard.childFragmentManager.findFragmentByTag("LantaViaMainFragment") as? LantaViaMainFragment
            theme?.view?.texts()?.contains(shown) == true
        }
        check(theme!!)
        // Tearing the activity down lets a second themeTab call in the same test start from a
        // fresh activity.
        controller.pause().stop().destroy()
    }

    @Test
    fun theThemeTabShowsTheRoomsThemeAndOnlyItsOwnerCanEditIt() {
        // Set on the server before any request, so the first load already returns this theme.
        server.state.rooms.getValue(102).apply { themeTitle = "Tea time"; themeDetail = "Your favourite tea" }
        val edit = app.context.getString(R.string.L_LIVER_THEME_EDIT)
        themeTab(owner = null, roomId = 102, shown = "Tea time") { viewer ->
            assertTrue("Your favourite tea" in viewer.requireView().texts())
            // The edit label is checked against a guest's view, where it must not appear.
            assertTrue(edit !in viewer.requireView().texts())
        }
        themeTab(owner = "carol", roomId = 102, shown = "Tea time") { owner ->
            owner.requireView().click(edit)
            assertEquals(true, owner.childFragmentManager.findFragmentByTag("EvneTroDialogFragment") is EvneTroDialogFragment)
        }
    }

    /** An owner whose room has no theme yet gets the empty tab's button, with its label, to write one. */
    @Test
    fun anOwnerWithoutAThemeGetsTheButtonToWriteOne() {
        val write = app.context.getString(R.string.L_LIVER_THEME_WRITE)
        // No theme is set for room 103 here; the owner's empty-state text shows that the empty
        // answer has loaded.
        themeTab(owner = "alice", roomId = 103, shown = app.context.getString(R.string.L_LIVER_THEME_EMPTY_DETAIL_OWNER)) { owner ->
            owner.requireView().click(write)
            assertEquals(true, owner.childFragmentManager.findFragmentByTag("EvneTroDialogFragment") is EvneTroDialogFragment)
        }
    }
}
