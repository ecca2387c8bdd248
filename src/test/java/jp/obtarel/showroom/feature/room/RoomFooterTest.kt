package jp.obtarel.showroom.feature.room

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.remote.LoginNetworkDataSource
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.PlatformFunctions
import jp.obtarel.showroom.R
import kotlinx.coroutines.runBlocking
import login.IdLoginUseCaseImpl
import login.pointTheShellAt
import login.stopTheShellsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import standin.server.StandInServer
import java.time.Duration

/**
 * The room screen's own pieces as the shell opens room 101 (jobs 25, 35, 37): the footer's gift
 * button, tapped with no gift picked, opens the gift box; a voting-end frame on the live socket
 * opens the voting result; the live-finished frame offers a viewer who does not follow the room
 * to follow it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class RoomFooterTest {
    private val server = StandInServer().start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val app = context as App

    @After
    fun stop() {
        PlatformFunctions.isApplicationDidFinishLaunching = false
        stopTheShellsServer(server)
    }

    private fun idle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    /** Opens room 101 as showroom:///room does, logged in as [user] (or as a guest), until its live info is in. */
    private fun enterRoom(user: String?): ShowRoomFragment {
        pointTheShellAt(server)
        if (user != null) runBlocking { runCatching { IdLoginUseCaseImpl(LoginNetworkDataSource(app.srApi, app.objectMapper), app.userHelper)(user, "$user-pass", null) } }
        val player = Robolectric.buildService(MediaPlayerService_::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(context, MediaPlayerService_::class.java), player.onBind(null))
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("showroom:///room?room_id=101"), context, MainActivity::class.java)).setup().get()
        PlatformFunctions.onApplicationDidFinishLaunching()
        var screen: ShowRoomFragment? = null
        idle {
            screen = activity.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<ShowRoomFragment>().firstOrNull()
            screen?.roomFragment?.liveInfo != null
        }
        return screen!!
    }

    private fun tapGiftButton(screen: ShowRoomFragment) {
        screen.roomFragment!!.requireView().findViewById<View>(R.id.gift_button_root).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theGiftButtonWithNoGiftPickedOpensTheGiftBox() {
        val screen = enterRoom("alice")
        assertNull(screen.childFragmentManager.findFragmentByTag("GiftBoxFragment"))
        tapGiftButton(screen)
        assertNotNull(screen.childFragmentManager.findFragmentByTag("GiftBoxFragment"))
    }

    @Test
    fun aGuestsTapOnTheGiftButtonOpensNoGiftBox() {
        val screen = enterRoom(null)
        tapGiftButton(screen)
        assertNull(screen.childFragmentManager.findFragmentByTag("GiftBoxFragment"))
    }

    @Test
    fun theVotingEndFrameOpensItsResultWithARowPerStat() {
        val screen = enterRoom("alice")
        val room = screen.roomFragment!!
        val key = server.state.rooms.getValue(101).bcsvrKey
        var dialog: VotingResultDialogFragment? = null
        idle {
            server.push.send(key, """{"t":4,"i":"${server.baseUrl}img/","v":"1","l":[{"gift_id":1,"rate":60},{"gift_id":2,"rate":40}]}""")
            dialog = room.childFragmentManager.findFragmentByTag("voting_result_dialog") as? VotingResultDialogFragment
            dialog?.statsContainer != null
        }
        assertEquals(2, dialog!!.statsContainer.childCount)
    }

    @Test
    fun theLiveFinishedFrameOffersANonFollowerToFollow() {
        val screen = enterRoom("alice")
        val room = screen.roomFragment!!
        val key = server.state.rooms.getValue(101).bcsvrKey
        idle {
            server.push.send(key, """{"t":101}""")
            room.childFragmentManager.findFragmentByTag("follow_recommend_dialog") != null
        }
        assertNotNull(room.childFragmentManager.findFragmentByTag("follow_recommend_dialog"))
    }
}
