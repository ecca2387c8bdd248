package jp.obtarel.showroom.feature.room

import android.app.Application
import android.content.ComponentName
import androidx.fragment.app.Fragment
import jp.obtarel.showroom.PlatformFunctions
import kotlinx.coroutines.runBlocking
import login.RoomCase
import login.StandInAccount
import login.idleMainFor
import login.startTheShell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The room screen as the shell opens it for showroom:///room (jobs 22-24): MainActivity shows
 * ShowRoomFragment, which enters the room once the effect engine has started (the test plays the
 * engine's launch callback); its RoomFragment hands the room's stream to the player service, and a
 * comment posted to the live reaches the room's timeline through the live socket.
 */
class RoomScreenTest : RoomCase() {
    private val app = RuntimeEnvironment.getApplication() as Application

    @After
    fun forgetTheEngine() {
        PlatformFunctions.isApplicationDidFinishLaunching = false
    }

    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    @Test
    fun enteringARoomHandsItsStreamToThePlayerAndShowsPostedComments() {
        val player = Robolectric.buildService(MediaPlayerService_::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService_::class.java), player.onBind(null))
        val main = startTheShell(server, "showroom:///room?room_id=101")
        PlatformFunctions.onApplicationDidFinishLaunching()
        idleMainFor { main.supportFragmentManager.fragments.flatMap { it.all() }.any { it is ShowRoomFragment } }
        val screen = main.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<ShowRoomFragment>().single()
        idleMainFor { screen.roomFragment?.currentMediaUrl() != null && player.player.endpoint != null }
        val live = server.state.rooms.getValue(101).liveId
        assertEquals("${server.baseUrl}live/$live/index.m3u8", player.player.endpoint.uri.toASCIIString())

        val room = screen.roomFragment!!
        val alice = StandInAccount(server)
        runBlocking { alice.login.loginWithId("alice", "alice-pass", "") }
        idleMainFor { room.liveInfo != null }
        var posts = 0
        idleMainFor {
            if (posts++ % 20 == 0) runBlocking { alice.api.postLiveComment(live, "welcome", 0) }
            screen.timelineManager.getCommentCount() > 0
        }
        assertEquals("welcome", screen.timelineManager.getFirstComment()?.comment)
    }
}
