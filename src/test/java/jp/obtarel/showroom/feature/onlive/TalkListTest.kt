package jp.obtarel.showroom.feature.onlive

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.StandInCase
import login.initDependenciesOn
import login.pointTheShellAt
import login.runMainUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The talks job (16): the /talks route in the legacy shell lists the server's talk rooms under a tab a genre. */
class TalkListTest : StandInCase() {

    @Test
    fun talksRouteListsTheRoomsOnAirUnderTheirGenres() {
        val app = RuntimeEnvironment.getApplication() as App
        pointTheShellAt(server)
        app.initDependenciesOn(server)
        val controller = Robolectric.buildActivity(NavigationActivity::class.java,
            Intent(app, NavigationActivity::class.java).putExtra("url", "showroom:///talks")).setup()
        val shell = controller.get()
        assertTrue(shell.supportFragmentManager.findFragmentById(R.id.container) is TalkFragment_)

        val onAir = server.state.rooms.values.filter { it.onAir }
        runMainUntil { texts(shell.window.decorView).containsAll(onAir.map { it.name }) }
        assertTrue(texts(shell.window.decorView).containsAll(onAir.map { it.genreName }))
        controller.pause().stop().destroy()
    }

    private fun texts(view: View): List<String> = listOfNotNull((view as? TextView)?.text?.toString()) +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())
}
