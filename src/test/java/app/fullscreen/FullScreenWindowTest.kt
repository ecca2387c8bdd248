package app.fullscreen

import android.content.ComponentName
import android.view.View
import androidx.fragment.app.Fragment
import app.databinding.TimelineCommentBinding
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.viewbinding.GroupieViewHolder
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.PlatformFunctions
import jp.obtarel.showroom.data.source.remote.net.value.GiftingRoute
import jp.obtarel.showroom.feature.room.MediaPlayerService_
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import kotlinx.coroutines.runBlocking
import login.RoomCase
import login.StandInAccount
import login.idleMainFor
import login.startTheShell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The room's full-screen window (issue 10): ShowRoomFragment.showFullScreen lays FullScreenFragment over
 * the room; the window takes the room's video and lists the room's timeline, so a comment and a gift
 * posted to the stand-in's live reach it through the live socket; the room's profile, karaoke logo and
 * radio image follow the room's live state. The room hands it its playback changes; back press closes it
 * and hands the video back to the room.
 */
class FullScreenWindowTest : RoomCase() {

    @After
    fun forgetTheEngine() {
        PlatformFunctions.isApplicationDidFinishLaunching = false
    }

    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    /** Opens room 101 in the shell, as showroom:///room does, and waits until its room has the live. */
    private fun enterRoom(): Pair<MainActivity, ShowRoomFragment> {
        val context = RuntimeEnvironment.getApplication()
        val player = Robolectric.buildService(MediaPlayerService_::class.java).create().get()
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, MediaPlayerService_::class.java), player.onBind(null))
        val activity = startTheShell(server, "showroom:///room?room_id=101")
        PlatformFunctions.onApplicationDidFinishLaunching()
        var screen: ShowRoomFragment? = null
        idleMainFor {
            screen = activity.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<ShowRoomFragment>().firstOrNull()
            screen?.roomFragment?.liveInfo != null
        }
        screen!!.showFullScreen()
        idleMainFor { screen!!.fullScreenFragment?.isResumed == true }
        return activity to screen!!
    }

    private fun FullScreenFragment.rows() = (viewBinding.giftList.adapter as GroupAdapter<*>).let { adapter -> List(adapter.itemCount) { adapter.getItem(it) } }

    @Test
    fun theWindowShowsACommentAndAGiftOfTheRoom() {
        val (_, screen) = enterRoom()
        val window = screen.fullScreenFragment!!
        // The window holds the room's video while it is shown, with the room's name over it; a plain
        // live has no karaoke logo and no radio image.
        assertSame(window.viewBinding.root, screen.videoViewContainer.currentView!!.parent)
        idleMainFor { window.viewBinding.timeText.text.toString() == server.state.rooms.getValue(101).name }
        assertEquals(View.GONE, window.viewBinding.karaokeLogo.visibility)
        assertEquals(View.GONE, window.viewBinding.shareButton.visibility)

        val app = StandInAccount(server)
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        val live = server.state.rooms.getValue(101).liveId
        idleMainFor {
            window.rows().any { it is FullScreenTimelineCommentItem } ||
                run { runBlocking { app.api.postLiveComment(live, "hello window", 0) }; false }
        }
        app.api.sendFreeGifting(1, live, 3, 0, GiftingRoute.SUGGEST).execute()
        idleMainFor { window.rows().any { it is FullScreenTimelineGiftItem } }

        assertEquals("hello window", window.rows().filterIsInstance<FullScreenTimelineCommentItem>().first().comment.comment)
        val gift = window.rows().filterIsInstance<FullScreenTimelineGiftItem>().first().gift
        assertEquals(1, gift.gift_id)
        assertEquals(3, gift.num)
        // Newest first: the gift came after the comment.
        assertTrue(window.rows().first() is FullScreenTimelineGiftItem)
        // The comment's row shows its text.
        val recycler = window.viewBinding.giftList
        fun commentRow() = (0 until recycler.childCount).map { (recycler.getChildViewHolder(recycler.getChildAt(it)) as GroupieViewHolder<*>).binding }
            .filterIsInstance<TimelineCommentBinding>().firstOrNull()
        idleMainFor { commentRow() != null }
        commentRow()!!.executePendingBindings()
        assertEquals("hello window", commentRow()!!.bodyText.text.toString())
    }

    @Test
    fun theWindowShowsProgressWhilePlaybackStopsAndBackPressHandsTheVideoBack() {
        val (activity, screen) = enterRoom()
        val progress = screen.fullScreenFragment!!.viewBinding.loadingIndicator
        screen.onPlaybackStopped()
        assertEquals(View.VISIBLE, progress.visibility)
        screen.onPlaybackStarted()
        assertEquals(View.GONE, progress.visibility)

        activity.onBackPressedDispatcher.onBackPressed()
        idleMainFor { screen.childFragmentManager.findFragmentByTag("FullScreenFragment") == null }
        assertNull(screen.fullScreenFragment)
        assertSame(screen.videoViewContainer, screen.videoViewContainer.currentView!!.parent)
    }
}
