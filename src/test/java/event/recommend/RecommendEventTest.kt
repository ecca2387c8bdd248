package event.recommend

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationDrawerItemView
import kotlinx.coroutines.flow.MutableSharedFlow
import login.StandInCase
import login.all
import login.composeRoot
import login.idleMainFor
import login.logIn
import login.startTheShell
import login.tree
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The recommend-event popup: the side menu's broadcast item of a room owner recommends a running event the
 * room has not entered; its close button says no, and the event is not recommended to the room again.
 */
class RecommendEventTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun aRunningEventIsRecommendedUntilTheOwnerClosesIt() {
        val main = startTheShell(server)
        fun items() = main.supportFragmentManager.findFragmentById(R.id.navigation_container)!!.requireView().all().filterIsInstance<NavigationDrawerItemView>()
        // The shell's own menu load is in first (a guest's menu that came after the login would stay), and its refresh
        // manager, which reloads the menu on a login, listens for logins only after that load: one before goes unheard.
        idleMainFor { items().isNotEmpty() && (app.userHelper.loginEvents as MutableSharedFlow<*>).subscriptionCount.value > 0 }
        // Alice owns room 103, which has entered no event.
        app.logIn("alice")
        fun popup() = main.supportFragmentManager.findFragmentByTag("RecommendEventDialogFragment") as? RecommendEventDialogFragment
        // The owner's side menu lists the broadcast page once the login has reloaded it.
        fun broadcastItem() = items().firstOrNull { it.title == "Broadcast" }
        idleMainFor { broadcastItem() != null }

        broadcastItem()!!.performClick()
        idleMainFor { popup()?.view?.let { node(it, "Spring ranking") } != null }
        node(popup()!!.requireView(), app.getString(R.string.L_CLOSE))!!.config[SemanticsActions.OnClick].action!!()
        idleMainFor { popup() == null && 103 in server.state.events.getValue(1).declined }

        broadcastItem()!!.performClick()
        val until = System.currentTimeMillis() + 2_000
        idleMainFor { System.currentTimeMillis() > until }
        assertNull(popup())
        assertFalse(103 in server.state.events.getValue(1).rooms)
    }

    /** The node of the popup's composition that shows [text] (the clickable one that holds it, if any). */
    private fun node(view: View, text: String): SemanticsNode? =
        view.composeRoot()?.tree()?.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?.let { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: n }
}
