package broadcast.menu

import android.os.Looper
import android.widget.EditText
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInCase
import login.shellAccount
import login.tapAt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The owner's telop: on air, the menu's telop button opens the telop editor, and a posted
 * line becomes the room's telop on the server; an empty one clears it.
 */
class OwnerTelopTest : StandInCase() {
    private val app = shellAccount(server)

    @Test
    fun aPostedLineBecomesTheRoomsTelopAndAnEmptyOneClearsIt() {
        val room = server.state.rooms.getValue(103)
        server.state.startLive(room)
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        val liveInfo = runBlocking { RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO).fetchLiveInfo(103) }
        (activity.application as App).liveDataStore.setLiveInfo((liveInfo as ApiResult.Success).data)
        val menu = app.openTheOwnersMenu(activity)

        fun post(text: String) {
            menu.click(activity.getString(R.string.L_TELOP))
            // the editor focuses its field a moment after it opens, as the owner starts typing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            val editor = menu.childFragmentManager.findFragmentByTag("telop_dialog")!!.requireView()
            editor.findViewById<EditText>(R.id.telop_input_text)!!.apply { tapAt(); setText(text) }
            editor.findViewById<android.view.View>(R.id.post_telop_button)!!.tapAt()
            app.awaitMain { menu.childFragmentManager.findFragmentByTag("telop_dialog") == null }
        }
        post("Thanks for coming")
        assertEquals("Thanks for coming", room.telop)
        post("")
        app.awaitMain { room.telop == null }
        controller.pause().stop().destroy()
    }
}
