/*
 * Reports a live end to end through the room's screens. The profile sheet opens over room 101, its
 * menu button opens a popup in a separate window, the report item opens the report dialog, and the
 * filled form is sent. Each step waits with idleMainFor until its screen is ready before acting,
 * because each one appears only after the step before it. The result is checked in the server's
 * record for the room.
 */
package app.report

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.profile.ProfileDialogFragment
import jp.obtarel.showroom.feature.profile.RoomProfileFragment
import login.RoomCase
import login.all
import login.click
import login.composeRoot
import login.idleMainFor
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Reporting a live: the menu of the room's profile sheet, opened over the room on air,
 * offers to report the live, which opens the report dialog for that live; its report, with a category from the
 * server's list, reaches the room.
 */
class LiveReportTest : RoomCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    /** The windows on screen (the menu's popup is one of its own). */
    private fun windows(): List<View> {
        // The popup's view is not under any fragment, so the window list is read by reflection
        // from WindowManagerGlobal's private mViews field. It is copied, so later changes to the
        // global list do not affect the search.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        @Suppress("UNCHECKED_CAST")
        return ArrayList(views as List<View>)
    }

    @Test
    fun theProfileSheetsMenuReportsTheLiveOnAir() {
        val room = enterRoom(101, "alice").roomFragment!!
        ProfileDialogFragment.newInstance(101).showIfAbsent(room.childFragmentManager)
        val menuLabel = app.getString(R.string.L_ACCESSIBILITY_HOME_MENU)
        var menu: SemanticsNode? = null
        idleMainFor {
            val profile = room.all().filterIsInstance<RoomProfileFragment>().firstOrNull()
            // The clickable node is matched through its subtree, because the content description
            // that equals the menu label sits on a node inside it.
            menu = profile?.view?.composeRoot()?.tree()?.firstOrNull { n -> SemanticsActions.OnClick in n.config && n.tree().any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(menuLabel) } }
            // Also waits until the room's name is shown, so the sheet's content has loaded before
            // the click.
            menu != null && profile?.view?.composeRoot()?.tree()?.any { it.texts().contains("Bob's music room") } == true
        }
        menu!!.click()

        val reportLive = app.getString(R.string.L_REPORT_LIVE)
        var item: SemanticsNode? = null
        idleMainFor {
            // Each window's compose tree is searched for a clickable node whose only text is the
            // report label.
            item = windows().firstNotNullOfOrNull { w -> w.composeRoot()?.tree()?.firstOrNull { it.texts() == listOf(reportLive) && SemanticsActions.OnClick in it.config } }
            item != null
        }
        item!!.click()

        // The report's form: a category picked from the server's list, what happened, and send.
        var form: View? = null
        idleMainFor {
            val report = room.all().filterIsInstance<RoomReportDialogFragment>().firstOrNull()
            // The form counts as ready only once the view model holds a non-empty category list,
            // so the picker has items.
            form = report?.view?.takeIf { ViewModelProvider(report)[RoomReportDialogViewModel::class.java].uiState.value.categoryList.isNotEmpty() }
            form != null
        }
        form!!.findViewById<View>(R.id.category_block).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // Picking the first item yields category_id 1 in the server's record.
        shadowOf(picker.listView).performItemClick(0)
        form!!.findViewById<EditText>(R.id.comment).setText("Spam links in every comment")
        // Send is awaited until it becomes enabled after the comment is typed.
        idleMainFor { form!!.findViewById<View>(R.id.send_button).isEnabled }
        form!!.findViewById<View>(R.id.send_button).performClick()
        idleMainFor { server.state.rooms.getValue(101).reports.isNotEmpty() }
        // The stored report holds user 1, category 1 and the typed comment.
        assertEquals(mapOf("user_id" to 1, "category_id" to 1, "comment" to "Spam links in every comment"), server.state.rooms.getValue(101).reports.single())
    }
}
