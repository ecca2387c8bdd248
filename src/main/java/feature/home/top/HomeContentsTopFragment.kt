/*
 * Shows one home tab as a scrolling list of mixed sections (banners, live rooms, pickups, notices,
 * video thumbnails, titles) and reports impressions and clicks for each section to analytics. The
 * tab's view model loads the items for the tab id. Each finished state first sets up a story
 * controller and then hands the list to a single reused adapter. The adapter calls back into this
 * fragment for clicks and impressions, and those callbacks open web pages, post room events or
 * navigate. Flows from the shared home and navigation view models trigger reloads, hand a value on
 * to the parent, and scroll the list back to the top.
 */
package feature.home.top

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import javax.inject.Inject
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import analytics.HomeEventTracker
import app.fragment.autoCleared
import app.home.GenreParentHost
import app.home.HomeTabPagerAdapter
import app.home.HomeViewModel
import app.navigation.NavigationViewModel
import navigator.findNavigator
import app.net.ServerConfig
import app.repository.PlaybackController
import app.room.FollowEvents
import app.showroom.ui.NavigationEffect
import app.story.NoOpStoryViewController
import app.story.StoryViewController
import app.util3.ToastHelper
import jp.obtarel.showroom.common.view.NetworkRetryView
import jp.obtarel.showroom.data.source.remote.net.value.HomeBanners
import jp.obtarel.showroom.data.source.remote.net.value.HomeNotices
import jp.obtarel.showroom.data.source.remote.net.value.HomeOnLiveFollowers
import jp.obtarel.showroom.data.source.remote.net.value.HomeOnLives
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.data.source.remote.net.value.HomeTodayPickups
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem
import jp.obtarel.showroom.data.source.remote.net.value.HomeVideoThumbnails
import app.databinding.HomeContentsBinding3
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebPageFromFragment
import kotlinx.coroutines.launch

class HomeContentsTopFragment : TalroToFragment(),
    HomeContentsAdapter.Listener,
    HomeTabPagerAdapter.GenreTabFragment {

    private var binding by autoCleared<HomeContentsBinding3>()

    val topViewModel: HomeContentsTopViewModel by viewModels()
    /**
     * If no ancestor is a GenreParentHost, or the host is not a ViewModelStoreOwner, the owner
     * falls back to this fragment, so the view model is then private to this tab and no longer
     * shared.
     */
    private val contentsViewModel: HomeViewModel by viewModels(
        ownerProducer = {
            // Walk up to the nearest GenreParentHost and share its view model store.
            var parent = parentFragment
            while (parent != null && parent !is GenreParentHost) {
                parent = parent.parentFragment
            }
            (parent as? GenreParentHost) as? ViewModelStoreOwner ?: this
        }
    )
    /**
     * Scoped to the activity, so every tab collects the same navigation effects; the RESUMED-only
     * collection below limits who reacts.
     */
    private val genreViewModel: NavigationViewModel by activityViewModels()

    /**
     * These placeholders hold until onCreate reads the arguments, so position and tabGenreId return
     * -1 before that.
     */
    private var tabPosition = -1
    private var tabId = -1
    private var genreId = -1
    private var tabName = ""

    /**
     * Set to null in onDestroyView and created again lazily by initStoryController, so each view
     * gets its own controller.
     */
    private var storyController: StoryViewController? = null

    @Inject
    lateinit var previewPlaybackRepository: PlaybackController

    /**
     * Lazy so requireActivity is only called on first use, after the fragment is attached.
     */
    private val app by lazy {
        requireActivity().applicationContext as App
    }

    /**
     * Category ids already sent as category impressions for the current item list, so a title
     * scrolled into view again does not report twice.
     */
    private val reportedCategoryIds = LinkedHashSet<Int>()

    @SuppressLint("NotifyDataSetChanged")
    fun setTopItems(updateItems: List<HomeTopItem>) {
        // Works on a copy so the story controller's lookup and the adapter use their own list, not
        // the caller's.
        val items = updateItems.toMutableList()

        storyController?.let {
            if (it.isAvailable()) {
                it.findItemIndex(items)
            }
        }

        // Cleared on every new list, so category impressions are sent again once for the fresh
        // data.
        reportedCategoryIds.clear()
        // The adapter is created once per view; later updates swap its items and redraw
        // everything, because the new list can differ in any position.
        if (binding.homeContents.adapter == null) {
            binding.homeContents.adapter =
                HomeContentsAdapter(
                    items = items,
                    listener = this,
                    storyViewController = storyController ?: NoOpStoryViewController(),
                    viewLifecycleOwner = viewLifecycleOwner,
                )
        } else {
            (binding.homeContents.adapter as HomeContentsAdapter).apply {
                this.items = items
                notifyDataSetChanged()
            }
        }
    }

    override val position: Int
        get() = tabPosition

    override val tabGenreId: Int
        get() = genreId

    override fun onBannerImpression(itemPosition: Int, banners: HomeBanners) {
        // Impression callbacks ignore positions outside the current list, so stale positions after
        // an update send nothing.
        val banner = banners.banners.getOrNull(itemPosition) ?: return
        HomeEventTracker.sendBannerImpression(
            genreId = genreId,
            position = itemPosition,
            bannerUrl = banner.destinationUrl,
            bannerTitle = banner.description,
            pageId = "top_banner",
            targetId = banner.bannerId,
        )
    }

    override fun onVideoThumbnailImpression(itemPosition: Int, videoThumbnails: HomeVideoThumbnails) {
        val thumbnail = videoThumbnails.items.getOrNull(itemPosition) ?: return
        HomeEventTracker.sendImpression(
            genreId = genreId,
            categoryId = videoThumbnails.categoryId,
            categoryPosition = videoThumbnails.categoryPosition,
            position = itemPosition,
            url = thumbnail.pageUrl,
        )
    }

    override fun onTodayPickupImpression(itemPosition: Int, todayPickups: HomeTodayPickups) {
        val room = todayPickups.items.getOrNull(itemPosition) ?: return
        HomeEventTracker.sendOnliveImpression(
            genreId = genreId,
            categoryId = todayPickups.categoryId,
            categoryPosition = todayPickups.categoryPosition,
            position = itemPosition,
            roomId = room.roomId,
            liveId = room.liveId,
        )
    }

    override fun onLiveClick(itemPosition: Int, onlives: HomeOnLives) {
        val room = onlives.items.getOrNull(itemPosition) ?: return
        // The tapped position is stored on the room object before posting, so the event carries
        // where in the row the room sat.
        room.indexOfLives = itemPosition
        FollowEvents.postRoomEvent(
            onLiveRoom = onlives.items[itemPosition],
            genreId = genreId,
            categoryId = onlives.categoryId,
            categoryPosition = onlives.categoryPosition,
            liveId = room.liveId
        )
    }

    override fun onVideoThumbnailClick(itemPosition: Int, videoThumbnails: HomeVideoThumbnails) {
        val thumbnail = videoThumbnails.items.getOrNull(itemPosition) ?: return
        openWebPageFromFragment(this, thumbnail.pageUrl)
        HomeEventTracker.sendOfficialVideoClick(
            genreId = genreId,
            categoryId = videoThumbnails.categoryId,
            categoryPosition = videoThumbnails.categoryPosition,
            position = itemPosition,
            episodeId = thumbnail.episodeId,
            url = thumbnail.pageUrl,
        )
    }

    override fun onTodayPickupClick(itemPosition: Int, todayPickups: HomeTodayPickups) {
        val pickup = todayPickups.items.getOrNull(itemPosition) ?: return
        // A pickup is turned into a live-room object so it can go through the same room event as a
        // live tap, tagged with its own target type.
        val room = pickup.toOnLiveRoom()
        room.indexOfLives = itemPosition
        FollowEvents.postRoomEvent(
            onLiveRoom = room,
            genreId = genreId,
            categoryId = todayPickups.categoryId,
            categoryPosition = todayPickups.categoryPosition,
            targetType = "todays_pick",
            liveId = pickup.liveId,
        )
    }

    override fun onFollowersClick(itemPosition: Int, onliveFollowers: HomeOnLiveFollowers) {
        val room = onliveFollowers.items.getOrNull(itemPosition) ?: return
        room.indexOfLives = itemPosition

        // The analytics event is sent before navigating; if no navigator is found, the event is
        // still sent and nothing opens.
        HomeEventTracker.sendRoomEnter(
            genreId = genreId,
            categoryId = onliveFollowers.categoryId,
            categoryPosition = onliveFollowers.categoryPosition,
            position = itemPosition,
            roomId = room.roomId,
            liveId = room.liveId,
            targetType = "follow",
        )

        findNavigator()?.navigate(requireActivity(), Destination.Room(room.roomId))
    }

    override fun onLiveImpression(itemPosition: Int, onlives: HomeOnLives) {
        val room = onlives.items.getOrNull(itemPosition) ?: return
        HomeEventTracker.sendOnliveImpression(
            genreId = genreId,
            categoryId = onlives.categoryId,
            categoryPosition = onlives.categoryPosition,
            position = itemPosition,
            roomId = room.roomId,
            liveId = room.liveId,
        )
    }

    override fun onNoticesImpression(itemPosition: Int, notices: HomeNotices) {
        val notice = notices.items.getOrNull(itemPosition) ?: return
        HomeEventTracker.sendImpression(
            genreId = genreId,
            categoryId = notices.categoryId,
            categoryPosition = notices.categoryPosition,
            position = itemPosition,
            url = notice.url,
            eventId = notice.eventId,
        )
    }

    override fun onTitleImpression(itemPosition: Int, title: HomeTitle) {
        // Titles with a negative category id or position carry no category to report and are
        // skipped.
        if (title.categoryPosition < 0 || title.categoryId < 0) {
            return
        }

        // Story titles are never reported here. For example, two titles with categoryId 5 in one
        // list send a single impression, because 5 is in the set after the first.
        if (!title.isStory && !reportedCategoryIds.contains(title.categoryId)) {
            HomeEventTracker.sendCategoryImpression(
                genreId = genreId,
                categoryId = title.categoryId,
                categoryPosition = title.categoryPosition,
            )
            reportedCategoryIds.add(title.categoryId)
        }
    }

    override fun onTitleHeaderClick(title: HomeTitle) {
        // Only story headers react; closing the controller comes first, then its rows are taken
        // out of the list.
        if (!title.isStory) {
            return
        }

        storyController?.onClose()
        removeStoryItems()
    }

    override fun onTitleClick(title: HomeTitle) {
        // A genre id wins over a destination URL when both are set; if neither is set the tap does
        // nothing.
        when {
            title.genreId != null -> {
                // Selecting the genre through the shared view model lets the parent host switch
                // tabs.
                contentsViewModel.selectGenre(genreId = title.genreId)
                HomeEventTracker.sendGenreTabClick(
                    genreId = genreId,
                    categoryId = title.categoryId,
                    categoryPosition = title.categoryPosition,
                )
            }

            title.destinationUrl != null -> {
                openWebPageFromFragment(this, title.destinationUrl)
                HomeEventTracker.sendListClick(
                    genreId = genreId,
                    categoryId = title.categoryId,
                    categoryPosition = title.categoryPosition,
                )
            }
        }
    }

    override fun onTitleMoreClick(title: HomeTitle) {
        if (title.detailUrl != null) {
            openWebPageFromFragment(this, title.detailUrl)
        }
    }

    override fun onNoticesClick(itemPosition: Int, notices: HomeNotices) {
        val notice = notices.items.getOrNull(itemPosition) ?: return
        openWebPageFromFragment(this, notice.url)

        // Notices with an event id are logged as event clicks; all others are logged as plain URL
        // clicks, with a null event id.
        if (notice.eventId != null) {
            HomeEventTracker.sendEventClick(
                genreId = genreId,
                categoryId = notices.categoryId,
                categoryPosition = notices.categoryPosition,
                position = itemPosition,
                eventId = notice.eventId,
                url = notice.url,
            )
        } else {
            HomeEventTracker.sendUrlClick(
                genreId = genreId,
                categoryId = notices.categoryId,
                categoryPosition = notices.categoryPosition,
                position = itemPosition,
                url = notice.url,
                eventId = notice.eventId,
            )
        }
    }

    override fun onBannerClick(itemPosition: Int, banners: HomeBanners) {
        val banner = banners.banners.getOrNull(itemPosition) ?: return
        openWebPageFromFragment(this, banner.destinationUrl)
        HomeEventTracker.sendBannerClick(
            genreId = genreId,
            position = itemPosition,
            bannerUrl = banner.destinationUrl,
            bannerTitle = banner.description,
            targetId = banner.bannerId,
        )
    }

    override fun onRetry() {
        // Adapter retry opens the follow page built from the server config in a web page, and does
        // not reload this tab.
        val url = ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.FOLLOW)
        openWebPageFromFragment(this, url)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The binding is read only while a view exists and its lifecycle has reached CREATED,
        // because a configuration change can arrive when the tab has no view.
        if (view != null && viewLifecycleOwner.lifecycle.currentState >= Lifecycle.State.CREATED) {
            binding.homeContents.updateSpanCount()
        }

        // The story controller is released on any configuration change, whatever the state of the
        // view.
        storyController?.release()
    }

    /**
     * Runs on every finished load, but builds a controller only once per view. A live controller
     * is keyed by the genre id as text, e.g. genreId 3 gives key "3"; otherwise a no-op controller
     * is used, so later calls never need a real controller.
     */
    fun initStoryController(containsStory: Boolean) {
        if (storyController == null) {
            storyController =
                if (containsStory) {
                    StoryViewController.create(
                        key = "$genreId",
                        fragment = this,
                        previewPlaybackRepository = previewPlaybackRepository
                    )
                } else {
                    NoOpStoryViewController()
                }
        }

        storyController?.let {
            binding.homeContents.apply {
                // Re-register so the listener is attached only once.
                removeOnScrollListener(it.getScrollListener())
                addOnScrollListener(it.getScrollListener())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was built without a bundle; newInstance always
        // supplies one. A missing int key reads as 0.
        tabId = requireArguments().getInt(ARG_TAB_ID)
        genreId = requireArguments().getInt(ARG_GENRE_ID)
        tabPosition = requireArguments().getInt(ARG_TAB_POSITION)
        tabName = requireArguments().getString(ARG_TAB_NAME) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeContentsBinding3.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the controller here lets the next view build a fresh one tied to the new view.
        storyController = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kept in a local so the setup below reads the property once.
        val b = binding
        b.apply {
            lifecycleOwner = viewLifecycleOwner
        }

        b.homeContents.apply {
            addItemDecoration(HomeContentsItemDecoration())
        }

        // Pull to refresh runs the story controller through start and then pause before reloading
        // the tab's contents.
        b.refreshLayout.setOnRefreshListener {
            storyController?.apply {
                start()
                pause()
            }
            topViewModel.fetchHomeContents(tabId)
        }
        ToastHelper.setupRefreshLayout(b.refreshLayout)
        b.networkRetryView.listener = object : NetworkRetryView.OnRetryListener {
            override fun onRetry() {
                topViewModel.fetchHomeContents(tabId)
            }
        }

        // Loading states are ignored. Each finished state sets up the story controller before
        // setTopItems, because setTopItems reads the controller to find story rows and to build
        // the adapter.
        topViewModel.uiState.observe(viewLifecycleOwner) { state ->
            if (state.loading) return@observe

            initStoryController(state.containsStory)
            binding.apply {
                refreshLayout.isRefreshing = false
                networkRetryView.hide()
            }
            setTopItems(state.items)
        }
        // Each refresh event stops the spinner and shows the retry view instead of the list.
        topViewModel.refreshes.observe(viewLifecycleOwner) {
            binding.apply {
                refreshLayout.isRefreshing = false
                networkRetryView.show()
            }
        }
        // An empty or null message falls back to the generic network error string.
        topViewModel.messages.observe(viewLifecycleOwner) { message ->
            binding.refreshLayout.isRefreshing = false
            if (message.isNullOrEmpty()) {
                ToastHelper.showToastRes(R.string.L_NETWORK_ERROR_MSG)
            } else {
                ToastHelper.showToast(message)
            }
        }
        // A refresh from the shared home view model only pauses story playback here; it does not
        // reload this tab.
        contentsViewModel.refreshEvents.observe(viewLifecycleOwner) {
            storyController?.pause()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Restarts collection whenever the view lifecycle reaches CREATED again, so the value
            // keeps flowing to the shared view model while the view exists.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                topViewModel.bcsvrFlow.collect {
                    contentsViewModel.setBcsvr(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // When the shared set contains this tab's id, the tab reloads and then calls
                // hideRoom with the same id.
                contentsViewModel.hiddenRoomIds.collect { roomIds ->
                    if (roomIds.contains(tabId)) {
                        storyController?.apply {
                            start()
                            pause()
                        }
                        topViewModel.fetchHomeContents(tabId)
                        contentsViewModel.hideRoom(tabId)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collected only while RESUMED, so just the visible tab scrolls. Consuming the effect
            // after scrolling stops it from being applied again.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                genreViewModel.effects.collect { effects ->
                    val scrollToTopEffect = effects.find { it is NavigationEffect.ScrollToTop }
                    if (scrollToTopEffect != null) {
                        binding.homeContents.smoothScrollToPosition(0)
                        genreViewModel.consumeEffect(scrollToTopEffect)
                    }
                }
            }
        }

        // The first load is started here, after all observers are registered, so its result is not
        // missed.
        topViewModel.fetchHomeContents(tabId)

        HomeEventTracker.sendTabImpressionOnce(genreId = genreId)
    }

    private fun removeStoryItems() {
        // Assumes the adapter already exists; story headers can only be tapped after setTopItems
        // has installed it.
        val adapter = binding.homeContents.adapter as HomeContentsAdapter
        val items = adapter.items.toMutableList()
        // The copied list goes to the controller's lookup before being assigned back, so any
        // change the lookup makes to it reaches the adapter. A null controller or a missing story
        // gives -1, and nothing is changed.
        val index = storyController?.findItemIndex(items) ?: -1
        if (index > -1) {
            adapter.items = items
            // Two rows starting at the found index are reported as removed, e.g. index 3 animates
            // rows 3 and 4 away.
            adapter.notifyItemRangeRemoved(index, 2)
        }
    }

    companion object {
        private const val ARG_TAB_ID = "arg_tab_id"
        private const val ARG_GENRE_ID = "arg_genre_id"
        private const val ARG_TAB_POSITION = "arg_tab_position"
        private const val ARG_TAB_NAME = "arg_tab_name"

        /**
         * Arguments go in a bundle so the tab id, genre, position and name survive recreation and
         * are read back in onCreate.
         */
        fun newInstance(tabId: Int, genreId: Int, position: Int, tabName: String) =
            HomeContentsTopFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TAB_ID, tabId)
                    putInt(ARG_GENRE_ID, genreId)
                    putInt(ARG_TAB_POSITION, position)
                    putString(ARG_TAB_NAME, tabName)
                }
            }
    }
}
