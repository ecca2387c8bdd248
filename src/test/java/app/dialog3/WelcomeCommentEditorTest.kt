package app.dialog3

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import broadcast.menu.click
import broadcast.menu.openTheOwnersMenu
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.StandInCase
import login.awaitNode
import login.click
import login.logIn
import login.shellAccount
import login.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The welcome comment from the owner's menu: its welcome-comment button opens the welcome comment's page, whose comment opens the
 * editor; the comment set there is the room's welcome comment on the server, and the page shows it.
 */
class WelcomeCommentEditorTest : StandInCase() {
    private val app = shellAccount(server)

    @Test
    fun theMenusEditorSetsTheRoomsWelcomeComment() {
        (app.context as App).logIn("alice")
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        val menu = app.openTheOwnersMenu(activity)

        menu.click(activity.getString(R.string.L_WELCOME_COMMENT))
        val page = menu.childFragmentManager.findFragmentByTag("TelmeRexMenuFragment") as TelmeRexMenuFragment
        val empty = activity.getString(R.string.L_WELCOME_COMMENT_PLACEHOLDER_EVENT)
        page.awaitNode { it.texts() == listOf(empty) && SemanticsActions.OnClick in it.config }.click()
        app.awaitMain { page.childFragmentManager.findFragmentByTag("TelmeRexEditDialogFragment")?.view != null }
        val editor = page.childFragmentManager.findFragmentByTag("TelmeRexEditDialogFragment")!!
        editor.awaitNode { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Welcome to my room"))
        // the editor's set button takes the text once the field shows it
        editor.awaitNode { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Welcome to my room" }
        val set = activity.getString(R.string.L_SET_DO)
        editor.awaitNode { it.texts() == listOf(set) && SemanticsActions.OnClick in it.config }.click()

        // the editor closes once the server has the comment, and the page shows it
        app.awaitMain { page.childFragmentManager.findFragmentByTag("TelmeRexEditDialogFragment") == null }
        assertEquals("Welcome to my room", server.state.rooms.getValue(103).welcomeComment)
        page.awaitNode { it.texts() == listOf("Welcome to my room") && SemanticsActions.OnClick in it.config }
        controller.destroy()
    }
}
