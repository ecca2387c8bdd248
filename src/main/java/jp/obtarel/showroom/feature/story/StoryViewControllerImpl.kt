/*
 * Binds a StoryView carousel on a fragment's screen to the fragment's view lifecycle, list
 * scrolling, system volume changes and an external preview playback state. The constructor watches
 * for each new view lifecycle owner. For each owner, observeLifecycle does three things: on resume
 * it registers the volume receiver and event listener, on pause it detaches both and stops
 * playback, and on destroy it removes the view from its parent. Playback starts only while the
 * owner is resumed and the view's vertical center lies inside the inset bounds. The scroll
 * listener re-checks that position on every scroll state change. StoryListener turns player events
 * into log and analytics calls and into navigation to a room.
 */
package jp.obtarel.showroom.feature.story

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import analytics.AppLogger
import analytics.HomeEventTracker
import analytics.StoryLogger
import navigator.findNavigator
import app.story.StoryViewController
import app.ui.ext.ViewUtils
import app.util3.WindowInsetsHelper
import java.lang.ref.WeakReference
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem
import jp.obtarel.showroom.data.source.remote.net.value.StoryItem
import jp.obtarel.showroom.navigation.Destination
import kotlinx.coroutines.launch
import app.repository.PlaybackState
import app.repository.PlaybackController

class StoryViewControllerImpl(
    private val fragment: Fragment,
    private val storyView: StoryView,
    private val storyKey: String,
    private val previewPlaybackRepository: PlaybackController
) : StoryViewController {

    companion object

    /**
     * Process-wide switch read by onItemReady; when it is set, the next readiness of position 0
     * logs one story impression and clears it.
     */
    object PreviewFlag {
        var isEnabled = false
    }

    /**
     * Screen area a story must fall in, taken at construction and refreshed by release.
     */
    private var visibleBounds: Rect
    /**
     * Held weakly so the controller does not keep a destroyed view lifecycle alive; resume does
     * nothing before an owner arrives or after it is gone.
     */
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null

    private val storyListener = StoryListener()
    private val volumeReceiver = VolumeChangedReceiver()

    init {
        val ctx = fragment.requireContext()
        visibleBounds = WindowInsetsHelper.getInsetBounds(ctx)
        // A fragment gets a new view lifecycle owner each time its view is recreated, and each one
        // gets its own set of observers here.
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
            observeLifecycle(owner)
        }
    }

    private val scrollListener: ScrollListener = ScrollListener()

    override fun getStoryView(): StoryView = storyView

    override fun getScrollListener(): RecyclerView.OnScrollListener = scrollListener

    /**
     * Reports the closed flag, which onClose sets and pause clears.
     */
    override fun isAvailable(): Boolean = closed

    /**
     * 1アイテムも含まない場合 -1 を返す
     */
    override fun findItemIndex(items: MutableList<HomeTopItem>): Int {
        // Index of the first title marked as a story, found before any removal; this is the value
        // returned.
        val titleIndex = items.indexOfFirst { item ->
            val title = item as? HomeTitle
            title?.isStory ?: false
        }
        if (titleIndex > -1) {
            items.removeAt(titleIndex)
        }
        // Searched after the title is removed, so this index refers to the shortened list: for [A,
        // storyTitle, stories, B] the title goes at 1, stories is then found at 1 and removed,
        // leaving [A, B] and returning 1.
        val storiesIndex = items.indexOfFirst { item -> item is HomeStories }
        if (storiesIndex > -1) {
            items.removeAt(storiesIndex)
        }
        return titleIndex
    }

    override fun start() {
        storyView.start()
    }

    // ---------------- Impl ----------------
    override fun onClose() {
        // A close only counts when an item is showing; without one, both the flag change and the
        // log are skipped.
        val stItem = storyView.currentItem ?: return
        setStoryClosed(true)
        StoryLogger.logClickClose(stItem.type, storyView.currentItemPosition, stItem.roomId, stItem.liveId)
    }

    override fun pause() {
        setStoryClosed(false)
    }

    override fun resume() {
        val owner = lifecycleOwnerRef?.get() ?: return
        // Both checks are needed because attaching to the window or resuming the owner can happen
        // while the carousel is scrolled off screen.
        if (owner.lifecycle.currentState == Lifecycle.State.RESUMED && isStoryInViewport()) {
            storyView.start()
        }
    }

    override fun release() {
        visibleBounds = WindowInsetsHelper.getInsetBounds(fragment.requireContext())
    }

    private fun observeLifecycle(owner: LifecycleOwner) {
        lifecycleOwnerRef = WeakReference(owner)

        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // Pairs with the unregister in onPause, so the receiver only listens while the
                // view is resumed.
                fragment.context?.registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
                storyView.setEventListener(storyListener)
                resume()
            }

            override fun onPause(owner: LifecycleOwner) {
                fragment.context?.unregisterReceiver(volumeReceiver)
                // Cleared so player events after a pause produce no logs or navigation.
                storyView.setEventListener(null)
                stopPlayback()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                val parent = storyView.parent
                var p = if (parent is View) parent else null
                // Walks up the parent chain to the first ViewGroup, since only a ViewGroup can
                // remove a child; it ends with null if a parent is not a View.
                while (p != null && p !is ViewGroup) {
                    val gp = p.parent
                    p = if (gp is View) gp else null
                }
                (p as? ViewGroup)?.removeView(storyView)
            }
        })

        owner.lifecycleScope.launch {
            // Collection is cancelled when the owner drops below STARTED and restarted when it
            // returns. The flag therefore tracks the latest state while the view is visible, and
            // video is blocked once preview playback reports it has started.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                previewPlaybackRepository.playbackState.collect { st ->
                    storyView.isAllowPlayVideo = st !is PlaybackState.PlaybackStarted
                }
            }
        }
    }

    private var closed = false

    // ---------------- Listener ----------------
    inner class StoryListener : StoryView.StoryViewListener {
        override fun onError(error: StoryView.ViewEvent) {
            when (error) {
                is StoryView.ViewEvent.PlayerThrowsException -> StoryLogger.logOnlivePlayError(
                    error.item.roomId,
                    error.item.liveId,
                    error.e.message ?: ""
                )
                is StoryView.ViewEvent.VideoLoadingTimeOut -> StoryLogger.logOnlivePlayError(
                    error.item.roomId,
                    error.item.liveId,
                    error.message
                )
            }
        }

        override fun onItemReady(position: Int, item: StoryItem) {
            logMessage("call onPageSelected")
            // Logged once per enabling of PreviewFlag, and only for the first item.
            if (position == 0 && PreviewFlag.isEnabled) {
                StoryLogger.logStoryImpression()
                PreviewFlag.isEnabled = false
            }
        }

        override fun onItemStarted(position: Int, item: StoryItem) {
            logMessage("call onPlayStart")
            // StoryLogger receives a one-based position, so item 0 is logged as 1.
            StoryLogger.logOnliveImpression(item.type, position + 1, item.roomId, item.liveId)
        }

        override fun onItemSelected(position: Int, item: StoryItem) {
            logMessage("call onClicked")
            StoryLogger.logClickOnlive(item.type, position + 1, item.roomId, item.liveId)

            // Keys that are not numeric fall back to 0: "12" gives genre 12, "top" gives 0.
            val storyScreen = storyKey.toIntOrNull() ?: 0
            // The tracker gets the zero-based position, unlike the one-based StoryLogger calls.
            HomeEventTracker.sendRoomEnter(
                genreId = storyScreen,
                categoryId = null,
                categoryPosition = storyView.categoryPosition,
                position = position,
                roomId = item.roomId,
                liveId = item.liveId,
                targetType = "story"
            )

            fragment.findNavigator()?.navigate(fragment.requireActivity(), Destination.Room(item.roomId))
            // Runs after navigation is requested and clears the closed flag.
            pause()
        }

        override fun onItemCompleted(position: Int, item: StoryItem) {
            logMessage("call onPageFinish")
            StoryLogger.logOnliveFinished(item.type, position + 1, item.roomId, item.liveId)
        }

        override fun onAttachedToWindow() {
            resume()
        }
    }

    inner class VolumeChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            if (intent.action != "android.media.VOLUME_CHANGED_ACTION") return
            val curVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0)
            val prevVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0)
            // A missing stream type reads as -1 and is ignored; missing volume values read as 0.
            val type = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)

            // Raising the volume unmutes and dropping it to zero mutes: 3 to 4 calls
            // setVolume(true), 1 to 0 calls setVolume(false), and 5 to 3 changes nothing.
            if (type == android.media.AudioManager.STREAM_MUSIC) {
                if (curVolume > prevVolume) {
                    storyView.setVolume(true)
                } else if (curVolume == 0) {
                    storyView.setVolume(false)
                }
            }
        }
    }

    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Runs on every scroll state change, including idle, so playback follows the carousel
            // as it enters or leaves the bounds.
            if (isStoryInViewport()) {
                storyView.start()
            } else {
                storyView.stop()
            }
        }
    }

    // ---------------- Helpers ----------------
    private fun isStoryInViewport(): Boolean {
        val rect = ViewUtils.getGlobalRect(storyView)
        // A global rect starting at the origin is treated as not placed on screen, so the story
        // never counts as visible in that case.
        if (rect.left == 0 && rect.top == 0) return false
        // Only the vertical center is tested, at x 0. With bounds top 100 and bottom 2000, a
        // center at 150 is inside and one at 2000 is outside, since Rect.contains excludes the
        // bottom edge.
        return visibleBounds.contains(0, rect.centerY())
    }

    private fun logMessage(msg: String) {
        // The prefix groups these breadcrumbs under this controller in the app log.
        AppLogger.logBreadcrumb("[StoryViewController] $msg")
    }

    private fun setStoryClosed(value: Boolean) {
        logMessage("call setClosedStoryView $value")
        closed = value
    }

    private fun stopPlayback() {
        storyView.stop()
    }
}
