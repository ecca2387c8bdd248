package app.fullscreen

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import app.databinding.TimelineCommentBinding
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.viewbinding.GroupieViewHolder
import jp.obtarel.showroom.data.source.remote.net.value.GiftingRoute
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import kotlinx.coroutines.runBlocking
import login.RoomCase
import login.StandInAccount
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The room's full-screen window: ShowRoomFragment.showFullScreen lays FullScreenFragment over
 * the room; the window takes the room's video and lists the room's timeline, so a comment and a gift
 * posted to the stand-in's live reach it through the live socket; the room's profile, karaoke logo and
 * radio image follow the room's live state. The room hands it its playback changes; back press closes it
 * and hands the video back to the room.
 */
class FullScreenWindowTest : RoomCase() {

    /** Opens room 101 in the shell and lays the full-screen window over it. */
    private fun enterTheWindow(): ShowRoomFragment {
        val screen = enterRoom()
        screen.showFullScreen()
        idleMainFor { screen.fullScreenFragment?.isResumed == true }
        return screen
    }

    private fun FullScreenFragment.rows() = (viewBinding.giftList.adapter as GroupAdapter<*>).let { adapter -> List(adapter.itemCount) { adapter.getItem(it) } }

    @Test
    fun theWindowShowsACommentAndAGiftOfTheRoom() {
        val screen = enterTheWindow()
        val window = screen.fullScreenFragment!!
        // The window holds the room's video while it is shown, in its frame under the header and the timeline, with the room's name over it; a plain
        // live has no karaoke logo and no radio image.
        assertSame(window.viewBinding.overlayContainer, screen.videoViewContainer.currentView!!.parent)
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
        val screen = enterTheWindow()
        val progress = screen.fullScreenFragment!!.viewBinding.loadingIndicator
        screen.onPlaybackStopped()
        assertEquals(View.VISIBLE, progress.visibility)
        screen.onPlaybackStarted()
        assertEquals(View.GONE, progress.visibility)

        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        idleMainFor { screen.childFragmentManager.findFragmentByTag("FullScreenFragment") == null }
        assertNull(screen.fullScreenFragment)
        assertSame(screen.videoViewContainer, screen.videoViewContainer.currentView!!.parent)
    }

    @Test
    @Config(qualifiers = "land")
    fun backPressInLandscapeLaysTheRoomOutForLandscape() {
        val screen = enterTheWindow()
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        idleMainFor { screen.childFragmentManager.findFragmentByTag("FullScreenFragment") == null }
        // Side by side with the bars: the room keeps clear of the side insets and not of the top's.
        val frame = screen.binding.videoFrame
        frame.dispatchApplyWindowInsets(WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 20, 30, 40)).build().toWindowInsets()!!)
        assertEquals(listOf(10, 0, 30, 40), listOf(frame.paddingLeft, frame.paddingTop, frame.paddingRight, frame.paddingBottom))
    }
}
