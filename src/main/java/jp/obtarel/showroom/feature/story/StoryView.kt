/*
 * Hosts a ViewPager2 of story pages and plays each selected page for a fixed time, either as an
 * HLS video or as a timed still page, then moves to the next page. One ExoPlayer and one
 * TextureView are shared by all pages, and the TextureView is moved into the current page's video
 * container. A 0–1000 ValueAnimator drives the page's progress bar and advances the pager when it
 * ends. bind must be called before start, because most paths read the adapter. start and stop
 * switch playback on and off, and page selections are ignored while stopped.
 */
package jp.obtarel.showroom.feature.story

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import jp.obtarel.showroom.R
import core.client.app.platform.log.Logger
import jp.obtarel.showroom.data.source.remote.net.value.StoryItem
import app.databinding.ViewStoryBinding
import app.story.StoryDimensions
import app.story.StoryViewHolder
import app.util3.StreamDataSourceProvider
import app.ui.ext.applyEndSpace
import app.ui.ext.applyGone
import app.ui.ext.applyStartSpace
import app.ui.ext.applyVisible
import app.ui.ext.setCurrentItemWithDuration
import jp.obtarel.showroom.feature.player.PlayerTimeoutWatcher
import kotlin.math.abs
import kotlin.properties.Delegates

class StoryView(
    context: Context,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val player: ExoPlayer,
    private val playbackTimeSeconds: Long
) : ConstraintLayout(context) {

    /**
     * Inflated with attachToParent true, so the pager and buttons are children of this layout.
     */
    private val binding =
        ViewStoryBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Data source factory that every HLS media source built in updatePlayerSource reads through.
     */
    private val dataSourceFactory = StreamDataSourceProvider(context).createDataSourceFactory()
    /**
     * A single video surface shared by all pages; it starts gone and only becomes visible through
     * videoViewFadeIn.
     */
    private val videoView = TextureView(context).apply { applyGone() }

    private val _viewpager get() = binding.pager
    /**
     * Throws IllegalStateException when read before bind has installed an adapter.
     */
    private val _adapter: StoryAdapter
        get() {
            check(_viewpager.adapter != null) {
                "Needs to call setItems"
            }
            return _viewpager.adapter as StoryAdapter
        }

    private var eventListener: StoryViewListener? = null

    /** The position of the story section in the home list, for the logs. */
    var categoryPosition = -1
    private val pageChangeListener = PageChangeListener()
    private val playerListener = PlayerEventListener()
    private val playbackState = PlaybackStateHolder()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Watches the player for 3000 ms after each source load and reports either ready or not ready
     * to PlayerTimeoutCallback.
     */
    private val playerTimeoutWatcher = PlayerTimeoutWatcher(player, 3_000, PlayerTimeoutCallback())

    val currentItem get() = currentHolder?.storyItem
    /**
     * Falls back to 0 when no page holder is current yet; it is -1 when the holder's item is no
     * longer in the adapter list.
     */
    val currentItemPosition get() = currentHolder?.storyItem?.let { indexOfItem(it) } ?: 0

    private var currentHolder: StoryViewHolder? = null

    private val pageTransformer = StoryDimensions(context)

    /**
     * Counts 0 to 1000 linearly over playbackTimeSeconds, so 15 seconds gives a 15000 ms run,
     * about 15 ms per progress step. Because it is lazy, the duration is fixed on first use.
     */
    private val progressAnimator: ValueAnimator by lazy {
        ValueAnimator.ofInt(0, 1000).also {
            val listener = ProgressAnimatorListener()
            it.addUpdateListener(listener)
            it.addListener(listener)
            it.interpolator = LinearInterpolator()
            it.duration = playbackTimeSeconds * 1000
        }
    }

    /**
     * Turning this off while the player is playing mutes it, stops it and fades the video out.
     * Turning it on only sets playWhenReady and does not load a source, so video resumes from the
     * next startPageAt.
     */
    var isAllowPlayVideo by Delegates.observable(true) { _, _, newValue ->
        if (player.isPlaying) {
            player.setPlayWhenReady(newValue)
            if (!newValue) {
                setVolume(false)

                player.stop()
                if (videoView.visibility == View.VISIBLE) {
                    videoViewFadeOut.start()
                }
            }
        } else {
            player.setPlayWhenReady(newValue)
        }
    }


    /**
     * Reports clicks with the current page's list index, not the position of the clicked item.
     */
    private val itemClickListener = object : StoryAdapter.OnItemClickListener {
        override fun onClick(item: StoryItem) {
            eventListener?.onItemSelected(currentItemPosition, item)
        }
    }

    /**
     * The pager's internal RecyclerView, used to map page views back to adapter positions and
     * holders.
     */
    private var recyclerView: RecyclerView? = null

    init {
        log("call init")

        // This button toggles the sound; it does not close the view.
        binding.closeButton.setOnClickListener { toggleVolumeState() }
        binding.prevButton.setOnClickListener {
            scrollToPageWithDuration(
                _viewpager.currentItem - 1,
                200
            )
        }
        binding.nextButton.setOnClickListener {
            scrollToPageWithDuration(
                _viewpager.currentItem + 1,
                200
            )
        }

        _viewpager.apply {
            registerOnPageChangeCallback(pageChangeListener)
            // Keeps up to three pages on each side laid out, so findViewForPosition can usually
            // find a selected page at once.
            offscreenPageLimit = 3

            // Two transformers run on every page: scale and offset come from StoryDimensions, and
            // alpha comes from the distance to the centre.
            setPageTransformer(CompositePageTransformer().apply {
                addTransformer { page, position ->
                    val normalizedPosition = pageTransformer.computeScale(position)
                    page.translationX = pageTransformer.computeTranslation(position)
                    page.scaleX = normalizedPosition
                    page.scaleY = normalizedPosition
                }

                addTransformer { page, position ->
                    val holder = recyclerView?.getChildViewHolder(page) as? StoryViewHolder
                    // Alpha is 1 at position 0, 0.5 at ±0.5 and clamped to 0 from ±1 outward;
                    // pages whose holder is not a StoryViewHolder keep their alpha.
                    holder?.setAlpha(0f.coerceAtLeast(1 - abs(position)))
                }
            })
        }

        binding.prevButton.applyStartSpace(pageTransformer.sideSpace())
        binding.nextButton.applyEndSpace(pageTransformer.sideSpace())

        // Read after the pager is configured, and stored as null if the first child is not a
        // RecyclerView.
        val recyclerView = _viewpager.getChildAt(0)
        this.recyclerView = recyclerView as? RecyclerView
    }

    /**
     * Compares the current parent with the current holder's container, not with viewGroup. If the
     * view already sits there, nothing happens; otherwise it is detached from its old parent and
     * added to viewGroup.
     */
    fun addVideoView(viewGroup: ViewGroup) {
        log("call addVideoView")
        val parent = videoView.parent as? ViewGroup
        if (parent != currentHolder?.getVideoContainer()) {
            parent?.let { removeVideoView(it) }
            viewGroup.addView(videoView)
        }
    }

    /**
     * The first call creates the adapter and jumps to its initial position without animation. A
     * later call with an equal list returns early; a different list replaces the items and clears
     * the remembered page, so the next selection restarts playback even at the same index.
     */
    fun bind(storyItems: List<StoryItem>) {
        log("call bind")
        if (_viewpager.adapter == null) {
            _viewpager.adapter = StoryAdapter(storyItems, pageTransformer, lifecycleScope).also {
                it.setClickListener(itemClickListener)
            }
            // Ends any fake drag first, because onPageSelected ignores selections made while fake
            // dragging.
            if (_viewpager.isFakeDragging) {
                _viewpager.endFakeDrag()
            }
            _viewpager.setCurrentItem(_adapter.getInitialPosition(), false)
        } else {
            if (_adapter.items == storyItems) return
            (_viewpager.adapter as StoryAdapter).items = storyItems
            pageChangeListener.reset()
        }
    }

    /**
     * Nothing is loaded when the URL is not HLS. No progress animation starts either, so such a
     * page stays until the user or another call moves on.
     */
    private fun updatePlayerSource(streamingUrl: String) {
        log("call updatePlayer streamingUrl: $streamingUrl")
        val uri = parseStreamingUri(streamingUrl)
        if (uri != null) {
            val source = HlsMediaSource.Factory(dataSourceFactory)
                .setAllowChunklessPreparation(true)
                .createMediaSource(MediaItem.fromUri(uri))
            player.setPlayWhenReady(isAllowPlayVideo)
            // The timeout watcher is started before prepare, so the 3000 ms window covers loading
            // the source.
            playerTimeoutWatcher.start()
            player.seekTo(0L)
            player.setMediaSource(source)
            player.prepare()
        }
    }

    /**
     * Decides by the last path segment only. For example, ".../playlist.m3u8" is accepted as HLS,
     * while a URL with no path or any other extension gives null.
     */
    private fun parseStreamingUri(streamingUrl: String): Uri? {
        val uri = Uri.parse(streamingUrl)
        uri.lastPathSegment?.let {
            // 2 is the content type of HLS streams
            if (2 != Util.inferContentType(it)) {
                return null
            }
            return uri
        } ?: run {
            return null
        }
    }

    /**
     * Scans only the views the RecyclerView currently has attached, so it returns null for pages
     * not laid out yet.
     */
    fun findViewForPosition(position: Int): View? {
        val recyclerView = recyclerView!!
        var currentView: View? = null
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val itemPosition = recyclerView.getChildAdapterPosition(child)
            if (itemPosition == position) {
                currentView = child
                break
            }
        }
        log("call getCurrentView viewTag:" + currentView?.tag)
        return currentView
    }

    /**
     * Matches by equals on the current adapter list and gives -1 when the item is absent.
     */
    fun indexOfItem(item: StoryItem): Int = _adapter.items.indexOf(item)

    fun log(text: String) {
        Logger.debug("[StoryView] $text")
    }

    /**
     * Does nothing when the video view is not a child of viewGroup; otherwise it also hides the
     * view.
     */
    fun removeVideoView(viewGroup: ViewGroup) {
        log("call removeVideoView")
        val index = viewGroup.indexOfChild(videoView)
        if (index >= 0) {
            viewGroup.removeViewAt(index)
            videoView.applyGone()
        }
    }

    /**
     * Stops first, so the jump back to the initial page is ignored by onPageSelected and starts
     * nothing.
     */
    fun resetPage() {
        log("call resetPage")
        stop()
        if (_viewpager.isFakeDragging) {
            _viewpager.endFakeDrag()
        }

        (_viewpager.adapter as? StoryAdapter)?.also { adapter ->
            if (_viewpager.currentItem != adapter.getInitialPosition()) {
                _viewpager.setCurrentItem(adapter.getInitialPosition(), false)
            }
        }
    }

    fun scrollToPageWithDuration(item: Int, duration: Long) {
        _viewpager.setCurrentItemWithDuration(item, duration)
    }

    /**
     * Does nothing when already started. It attaches the surface and listener, mutes, and records
     * the current page so that onPageSelected for the same page does not start it twice.
     */
    fun start() {
        log("call start")
        if (playbackState.isStarted()) return

        playbackState.start()
        player.setVideoTextureView(videoView)
        player.addListener(playerListener)
        setVolume(false)
        pageChangeListener.currentPage = _viewpager.currentItem
        startPageAt(_viewpager.currentItem)
    }

    /**
     * Clears the previous page first, then waits until the page view exists. With video allowed,
     * progress starts later from PlayerTimeoutCallback; otherwise the timed progress starts at
     * once.
     */
    fun startPageAt(viewPosition: Int) {
        log("call startPage : $viewPosition")
        resetPlayback()
        runOnPageReady(viewPosition) {
            val currentItem = currentItem ?: return@runOnPageReady
            binding.titleText.text = currentItem.roomName

            eventListener?.onItemStarted(currentItemPosition, currentItem)

            if (isAllowPlayVideo) {
                currentHolder?.getVideoContainer()?.let { addVideoView(it) }
                updatePlayerSource(currentItem.videoUrl)
            } else {
                progressAnimator.start()
            }
        }
    }

    /**
     * Does nothing when already stopped. Removing all handler messages also ends any
     * runOnPageReady retry loop still pending.
     */
    fun stop() {
        if (playbackState.isStopped()) return

        log("call stop")
        playbackState.stop()
        setVolume(false)
        resetPlayback()
        player.setVideoTextureView(null)
        player.removeListener(playerListener)
        handler.removeCallbacksAndMessages(null)
    }

    fun resetPlayback() {
        // Cancelling sets the listener's cancelled flag, so the end callback that follows the
        // cancel does not advance the page.
        if (progressAnimator.isStarted) {
            progressAnimator.cancel()
        }

        currentHolder?.let{
            it.getProgressBar().progress = 0
            // Progress is reset and the video view detached on the outgoing holder, before
            // currentHolder is replaced.
            removeVideoView(it.getVideoContainer())
        }

        videoViewFadeIn.cancel()
        videoViewFadeOut.cancel()

        player.stop()
        playerTimeoutWatcher.cancel()
    }

    fun toggleVolumeState() {
        // Any volume above 0 counts as on, so this always switches between 0 and 1.
        val nextState = !(player.volume > 0f)
        setVolume(nextState)
    }

    fun setVolume(isVolumeOn: Boolean) {
        // Turning sound on is refused unless playback is started and video is allowed; turning it
        // off always applies.
        if (isVolumeOn && !(playbackState.isStarted() && isAllowPlayVideo)) {
            return
        }

        if (isVolumeOn) {
            player.setVolume(1f)
            binding.closeButton.setImageResource(R.drawable.ic_volume_on)
        } else {
            player.setVolume(0f)
            binding.closeButton.setImageResource(R.drawable.ic_volume_off)
        }
    }

    /**
     * Posts to the main looper and reposts itself until the page view appears, which can repeat
     * many times until stop clears the handler. If the view's tag is not a StoryViewHolder,
     * onReady never runs and no retry follows.
     */
    fun runOnPageReady(position: Int, onReady: () -> Unit) {
        handler.post(object : Runnable {
            override fun run() {
                val child = findViewForPosition(position)
                // The page may not be laid out yet; retry on the next loop
                if (child == null) {
                    handler.post(this)
                    return
                }
                child.tag.let {
                    if (it is StoryViewHolder) {
                        currentHolder = it
                        onReady()
                    }
                }
            }
        })
    }

    /**
     * Callbacks to the host; positions passed are indexes in the adapter list taken from
     * currentItemPosition.
     */
    interface StoryViewListener {
        fun onAttachedToWindow()
        fun onItemStarted(position: Int, item: StoryItem)
        fun onItemSelected(position: Int, item: StoryItem)
        fun onItemCompleted(position: Int, item: StoryItem)
        fun onItemReady(position: Int, item: StoryItem)
        fun onError(event: ViewEvent)
    }

    /**
     * Errors reported through onError, each carrying the item that was current.
     */
    sealed class ViewEvent {
        data class PlayerThrowsException(val item: StoryItem, val e: Exception) : ViewEvent()
        data class VideoLoadingTimeOut(val item: StoryItem, val message: String) : ViewEvent()
    }

    override fun onAttachedToWindow() {
        log("call onAttachedToWindow")
        super.onAttachedToWindow()
        eventListener?.onAttachedToWindow()
    }

    fun setEventListener(storyViewListener: StoryViewListener?) {
        log("call setEventListener")
        eventListener = storyViewListener
    }

    /**
     * Starts in STOP, so nothing plays and page selections are ignored until start is called.
     */
    private inner class PlaybackStateHolder {
        private var state: PlaybackState =  PlaybackState.STOP

        fun isStarted(): Boolean = state == PlaybackState.START
        fun isStopped(): Boolean = state == PlaybackState.STOP
        fun start() {
            state = PlaybackState.START
        }
        fun stop() {
            state = PlaybackState.STOP
        }
    }

    private enum class PlaybackState {
        START,STOP
    }

    /**
     * Only errors are forwarded to the host; state changes are just logged.
     */
    private inner class PlayerEventListener : Player.Listener {

        override fun onPlayerError(error: PlaybackException) {
            Logger.error(error)
            currentItem?.let { item ->
                eventListener?.onError(ViewEvent.PlayerThrowsException(item, error))
            }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            log("call PlayerStateChanged playWhenReady:$playWhenReady, playbackState:$playbackState")
            // The numbers match the state names in the log texts.
            when (playbackState) {
                1 -> {
                    log("call PlayerStateChanged STATE_IDLE")
                }
                2 -> {
                    log("call PlayerStateChanged STATE_BUFFERING")
                }
                3 -> {
                    log("call PlayerStateChanged STATE_READY")
                }
                4 -> {
                    log("call PlayerStateChanged STATE_ENDED")
                }
            }
        }
    }

    /**
     * Makes the view visible when it starts, then raises alpha from 0 to 1 over 500 ms.
     */
    private val videoViewFadeIn: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(videoView, "alpha", 0f, 1f).apply {
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    videoView.applyVisible()
                }

                override fun onAnimationCancel(animation: Animator?) = Unit
                override fun onAnimationEnd(animation: Animator?) = Unit
                override fun onAnimationRepeat(animation: Animator?) = Unit
            })
        }
    }

    private val videoViewFadeOut: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(videoView, "alpha", 1f, 0f).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                // Hides the view and restores full alpha, so the next fade-in check in
                // onVideoReady sees a hidden view.
                override fun onAnimationEnd(animation: Animator?) {
                    videoView.applyGone()
                    videoView.alpha = 1f
                }

                override fun onAnimationCancel(animation: Animator?) = Unit
                override fun onAnimationRepeat(animation: Animator?) = Unit
                override fun onAnimationStart(animation: Animator?) = Unit
            })
        }
    }

    /**
     * In both outcomes the progress animator starts, so a page advances after its playback time
     * even when the video never becomes ready.
     */
    private inner class PlayerTimeoutCallback : PlayerTimeoutWatcher.Callback {
        override fun onVideoReady() {
            // Fades in only when the view is hidden or partly transparent, so an already shown
            // video does not flash.
            if (videoView.visibility != View.VISIBLE || videoView.alpha != 1f) {
                videoViewFadeIn.start()
            }

            progressAnimator.start()
            currentItem?.let {
                eventListener?.onItemReady(currentItemPosition, it)
            }
        }

        override fun onPlayerNotReady() {
            progressAnimator.start()
            currentItem?.let {
                eventListener?.onError(
                    ViewEvent.VideoLoadingTimeOut(
                        it,
                        "Player did not become ready within 3000 ms"
                    )
                )
            }
        }
    }

    /**
     * Starts a page only on a real change of selection; fake drags and the stopped state are
     * ignored.
     */
    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        /**
         * -1 means no page was started yet, so any selection counts as new.
         */
        var currentPage: Int = -1

        override fun onPageSelected(position: Int) {
            if (_viewpager.isFakeDragging) return
            if (playbackState.isStopped()) return
            log("call onPageSelected position=$position, currentPosition=$currentPage")
            if (currentPage != position) {
                currentPage = position
                startPageAt(position)
            }
        }

        fun reset() {
            currentPage = -1
        }
    }

    /**
     * One instance serves every run of the shared animator, so the cancelled flag is reset on each
     * start.
     */
    private inner class ProgressAnimatorListener : Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

        private var cancelled = false

        override fun onAnimationUpdate(animation: ValueAnimator?) {
            val value = animation?.animatedValue as? Int
            if (value != null) {
                currentHolder?.getProgressBar()?.progress = value
            }
        }

        override fun onAnimationRepeat(animation: Animator?) = Unit

        override fun onAnimationEnd(animation: Animator?) {
            if (cancelled) return

            currentItem?.let { item ->
                eventListener?.onItemCompleted(currentItemPosition, item)
            }

            // Moves one page forward with a 300 ms scroll, which triggers onPageSelected and
            // starts the next page.
            scrollToPageWithDuration(_viewpager.currentItem + 1, 300)
        }

        override fun onAnimationCancel(animation: Animator?) {
            cancelled = true
        }

        override fun onAnimationStart(animation: Animator?) {
            cancelled = false
            // Matches the animator's 0 to 1000 range, so the bar fills completely exactly when the
            // animation ends.
            currentHolder?.getProgressBar()?.max = 1000
        }
    }
}
