package jp.obtarel.showroom.feature.room.ralvador

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.fragment.NavHostFragment
import app.navigation2.PopUpToOption
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import kotlinx.coroutines.runBlocking
import login.StandInCase
import login.composeRoot
import login.idleMainFor
import login.logIn
import login.startTheShell
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The fan-name edit of active fans: in the room's fan list, the owner's fan name opens the
 * editor, whose save names the room's fans on the server and in the list; a viewer's fan name opens nothing.
 */
class FanNameEditTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    /** The fan list of room 101, as the active-fan link opens it, for [user]. */
    private fun openFans(user: String): RalvaDorDialogFragment {
        val main: MainActivity = startTheShell(server)
        app.logIn(user)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // The link is only resolved once the app's region list is non-null.
        idleMainFor { app.regionList != null }
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///active_fan_list?room_id=101")), PopUpToOption.NoPopUp)
        var fans: RalvaDorDialogFragment? = null
        // Both the room and the view must be present, because fanNameRow reads room!!.fanName and
        // calls requireView on the returned fragment.
        idleMainFor {
            fans = host.childFragmentManager.fragments.filterIsInstance<RalvaDorDialogFragment>().firstOrNull()
            fans?.fanViewModel?.room != null && fans?.view != null
        }
        return fans!!
    }

    /** The fan name's row: the clickable node that shows the room's fan name ("" before one is given). */
    private fun RalvaDorDialogFragment.fanNameRow(): SemanticsNode {
        var row: SemanticsNode? = null
        idleMainFor {
            // The match is exact and re-evaluated on each poll against the current fan name, so a
            // node with any extra text beside the name is not taken.
            row = requireView().composeRoot()?.tree()?.firstOrNull { SemanticsActions.OnClick in it.config && it.texts() == listOf(fanViewModel.room!!.fanName) }
            row != null
        }
        return row!!
    }

    @Test
    fun theOwnerNamesTheRoomsFansFromTheFanList() {
        val fans = openFans("bob")
        val row = fans.fanNameRow()
        // The owner "bob" gets an enabled row, unlike the viewer in the test below.
        assertTrue(SemanticsProperties.Disabled !in row.config)
        // The semantics click action is invoked directly rather than through a simulated touch.
        row.config[SemanticsActions.OnClick].action!!.invoke()

        var editor: SemanticsNode? = null
        idleMainFor {
            // The editor is the latest dialog that is still showing, read through its window's
            // Compose root, and it is polled until an editable node exists.
            editor = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.composeRoot()
            editor?.tree()?.any { SemanticsActions.SetText in it.config } == true
        }
        editor!!.tree().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Stars"))
        val save = app.getString(R.string.L_SAVE)
        // Save is pressed only after a clickable save node has lost its Disabled flag, once the
        // new text has reached it.
        idleMainFor { editor!!.tree().any { it.texts() == listOf(save) && SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config } }
        editor!!.tree().first { it.texts() == listOf(save) && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()

        // Waiting for both conditions means the dialog has closed and the list's room already
        // carries the new name.
        idleMainFor { fans.fanViewModel.room?.fanName == "Stars" && ShadowDialog.getLatestDialog()?.isShowing != true }
        // The room is fetched straight from the server, so the name is checked there and not only
        // in local state.
        val room = runBlocking { app.srApi.fetchJallaTecRoom(101, null) }
        assertEquals("Stars", room.body()!!.fanName)
    }

    @Test
    fun aViewersFanNameOpensNoEditor() {
        val fans = openFans("alice")
        assertTrue(SemanticsProperties.Disabled in fans.fanNameRow().config)
    }
}
