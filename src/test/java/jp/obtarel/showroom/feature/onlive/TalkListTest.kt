package jp.obtarel.showroom.feature.onlive

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.navigation2.PopUpToOption
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.onlive.cell.RoomListTalkCellView
import jp.obtarel.showroom.feature.seltanix.fragment.SeltaNixFragment
import login.StandInCase
import login.all
import login.idleMainFor
import login.initDependenciesOn
import login.pointTheShellAt
import login.runMainUntil
import login.startTheShell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The talks job (16): the /talks route lists the rooms' fan rooms (talks) under a tab a genre, in the legacy shell; in the
 * newer shell a tapped talk opens that room's fan room.
 */
class TalkListTest : StandInCase() {

    @Test
    fun talksRouteListsTheTalkOfEachRoomUnderItsGenre() {
        val app = RuntimeEnvironment.getApplication() as App
        pointTheShellAt(server)
        app.initDependenciesOn(server)
        val controller = Robolectric.buildActivity(NavigationActivity::class.java,
            Intent(app, NavigationActivity::class.java).putExtra("url", "showroom:///talks")).setup()
        val shell = controller.get()
        // The route's fragment is already in place once setup() returns; only its data comes
        // later.
        assertTrue(shell.supportFragmentManager.findFragmentById(R.id.container) is TalkFragment_)

        val rooms = server.state.rooms.values
        // The texts are collected again on each frame, because the talks come in after the
        // fragment is shown.
        runMainUntil { texts(shell.window.decorView).containsAll(rooms.map { it.name }) }
        // Each genre's name shows as a tab title.
        assertTrue(texts(shell.window.decorView).containsAll(rooms.map { it.genreName }))
        controller.pause().stop().destroy()
    }

    @Test
    fun aTappedTalkOpensItsFanRoom() {
        val main = startTheShell(server)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // Navigating before the start destination exists would have no graph to navigate in.
        idleMainFor { host.childFragmentManager.fragments.isNotEmpty() }
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///talks")), PopUpToOption.NoPopUp)
        // A cell counts only once it is shown and bound: an unbound cell's name view is empty.
        fun talk() = main.window.decorView.all().filterIsInstance<RoomListTalkCellView>().firstOrNull { it.isShown && name(it).isNotEmpty() }
        idleMainFor { talk() != null }
        // single() fails if two rooms share the shown name, so the tapped room's id is exact.
        val tapped = server.state.rooms.values.single { it.name == name(talk()!!) }.id

        // The click goes to the card inside the cell, which is the view that carries the click
        // handler.
        talk()!!.requireViewById<View>(R.id.card).performClick()
        idleMainFor { host.childFragmentManager.primaryNavigationFragment is SeltaNixFragment }
        // The fan room screen gets the room through its "roomId" argument.
        assertEquals(tapped, host.childFragmentManager.primaryNavigationFragment!!.requireArguments().getInt("roomId"))
    }

    @Test
    fun talksLoadOnReturnToTheListLeftBeforeTheyCame() {
        val main = startTheShell(server)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        idleMainFor { host.childFragmentManager.fragments.isNotEmpty() }
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///talks")), PopUpToOption.NoPopUp)
        // Running the transaction now puts the settings on top before the talks' answer can
        // arrive.
        host.childFragmentManager.executePendingTransactions()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is TalkFragment_)
        // the user opens the settings before the talks come, and comes back once they have come
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///setting")), PopUpToOption.NoPopUp)
        host.childFragmentManager.executePendingTransactions()
        val client = (main.application as App).apiHttpClient
        var quiet = 0
        // The wait ends after three frames in a row with no running call, and any running call
        // resets the count; one idle frame between two requests therefore does not end it.
        idleMainFor { if (client.dispatcher.runningCallsCount() == 0) ++quiet >= 3 else { quiet = 0; false } }

        // Back returns to the talks list, whose data came in while the settings were on top.
        main.onBackPressedDispatcher.onBackPressed()
        idleMainFor { main.window.decorView.all().filterIsInstance<RoomListTalkCellView>().any { it.isShown && name(it).isNotEmpty() } }
    }

    private fun name(talk: View) = talk.requireViewById<TextView>(R.id.main_name).text.toString()

    /**
     * The tree is walked depth first: a TextView adds its own text, a ViewGroup adds its
     * children's texts in order, and any other view adds nothing.
     */
    private fun texts(view: View): List<String> = listOfNotNull((view as? TextView)?.text?.toString()) +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())
}
