/*
 * Builds one genre tab of the home screen as a single RecyclerView whose ConcatAdapter chains a
 * title, stories, a banner, a load-state header, the paged on-live rooms, a load-state footer, an
 * upcoming title and upcoming lives. HomeContentsGenreViewModel feeds the adapters through its
 * contents and paged flows. The paging load states drive the pull-to-refresh spinner, the header
 * and footer, and a reload of the upcoming section. Adapter callbacks lead to navigation,
 * analytics events or view-model calls. State lives across callbacks: a lazily built story
 * playback controller that is dropped with each view, and a scroll position saved in onStop and
 * applied after the next finished refresh.
 */
package feature.home.genre

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.HomeEventTracker
import app.fragment.autoCleared
import jp.obtarel.showroom.feature.home.HomeFragment
import app.home.HomeTabPagerAdapter
import app.home.HomeViewModel
import app.navigation.NavigationViewModel
import navigator.findNavigator
import app.recycler.RecycledViewPoolFactory
import app.repository.PlaybackController
import app.room.FollowEvents
import app.showroom.ui.NavigationEffect
import app.story.NoOpStoryViewController
import app.story.StoryViewController
import app.ui.ext.parentFragmentViewModels
import app.util3.setupStyle
import app.util3.showMessageToast
import app.util3.showToast
import app.view.PausableListener
import dagger.hilt.android.AndroidEntryPoint
import genre.GenreBannerAdapter
import genre.GenreLoadStateAdapter
import genre.ItemViewType
import genre.OnLiveHomeAdapter
import genre.StoryAdapter
import genre.TitleAdapter
import genre.UpcomingLiveAdapter
import javax.inject.Inject
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.view.NetworkRetryView
import jp.obtarel.showroom.data.source.remote.net.value.GenreBanner
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.data.source.remote.net.value.UpcomingLive
import jp.obtarel.showroom.data.toErrorMessage
import app.databinding.HomeContentsBinding3
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebPageFromFragment
import kotlinx.coroutines.launch

/**
 * Contents of one genre tab on the home screen.
 */
@AndroidEntryPoint
class HomeContentsGenreFragment : BaseFragment(),
    HomeTabPagerAdapter.GenreTabFragment,
    OnLiveHomeAdapter.OnLiveClickListener,
    GenreLoadStateAdapter.RetryListener,
    StoryAdapter.StoryViewControllerProvider,
    GenreBannerAdapter.GenreBannerListener,
    UpcomingLiveAdapter.UpcomingLiveListener {

    /**
     * Assigned in onCreateView; every other use reads it after that, from lifecycle callbacks or
     * collectors tied to the view lifecycle.
     */
    private var binding: HomeContentsBinding3 by autoCleared()

    /**
     * Null until getViewSource first builds it, and null again after onDestroyView; until then
     * resetPlayback, dismissPopup and the dialog observer do nothing.
     */
    private var playbackController: StoryViewController? = null

    private val tabViewModel: HomeContentsGenreViewModel by viewModels()

    // Shared with the nearest enclosing HomeFragment
    private val sharedViewModel: HomeViewModel by parentFragmentViewModels<HomeFragment, HomeViewModel>()
    private val navigationViewModel: NavigationViewModel by activityViewModels()

    /**
     * Null means no position is waiting to be restored; onStop sets it and the load-state
     * collector applies it once and clears it.
     */
    private var savedFirstPosition: Int? = null
    /**
     * Pixel top of the first visible item's view when it was saved, possibly negative if that item
     * was partly scrolled off; 0 when its view was not found.
     */
    private var savedTopOffset = 0

    /**
     * Stays -1 until onCreate copies arg_position from the arguments.
     */
    private var genrePosition = -1

    @Inject
    lateinit var recycledViewPoolFactory: RecycledViewPoolFactory

    @Inject
    lateinit var previewPlaybackRepository: PlaybackController

    companion object {
        /**
         * Packs the values into a Bundle; onCreate reads arg_position and setupView reads the
         * header and footer sizes. For example, newInstance(tabId = 3, genreId = 7) stores 0 for
         * position, header and footer.
         */
        fun newInstance(
            position: Int = 0,
            tabId: Int,
            genreId: Int,
            headerSize: Int = 0,
            footerSize: Int = 0,
        ): HomeContentsGenreFragment {
            return HomeContentsGenreFragment().apply {
                arguments = Bundle().apply {
                    putInt("arg_position", position)
                    putInt("arg_tab_id", tabId)
                    putInt("arg_genre_id", genreId)
                    putInt("arg_header_size", headerSize)
                    putInt("arg_footer_size", footerSize)
                }
            }
        }
    }

    /**
     * Reports -1 if read before onCreate has run.
     */
    override val position: Int get() = genrePosition

    // MARK: - HomeTabPagerAdapter.GenreTabFragment
    override val tabGenreId: Int get() = tabViewModel.genreId

    // MARK: - TitleAdapter.TitleListener
    private val titleListener = object : TitleAdapter.TitleListener {
        // Showing the top title closes any open story popup and resets the view model's state.
        override fun onTitleShown(title: HomeTitle) {
            dismissPopup()
        }

        override fun onAttached() {
            // noop
        }
    }

    // MARK: - GenreBannerListener
    override fun onBannerClick(itemPosition: Int, genreBanner: GenreBanner) {
        // Opens the banner's URL first, then reports the click with the genre id, item position,
        // URL, an empty string and the banner id.
        openWebPageFromFragment(this, genreBanner.destinationUrl)
        HomeEventTracker.sendBannerClick(tabViewModel.genreId, itemPosition, genreBanner.destinationUrl, "", genreBanner.bannerId)
    }

    /**
     * A long press sends the impression event rather than a click event, with the same fields as
     * onBannerClick.
     */
    override fun onBannerLongClick(itemPosition: Int, genreBanner: GenreBanner) {
        HomeEventTracker.sendOnliveBannerImpression(
            tabViewModel.genreId,
            itemPosition,
            genreBanner.destinationUrl,
            "",
            genreBanner.bannerId,
        )
    }

    // MARK: - UpcomingLiveAdapter.UpcomingLiveListener
    override fun onItemSelected(itemPosition: Int, upcomingLive: UpcomingLive) {
        // Opens the upcoming live's room; nothing happens when no navigator is found.
        findNavigator()
            ?.navigate(requireActivity(), Destination.Room(upcomingLive.roomId))
    }

    /**
     * Viewing an item asks the view model to follow it; the outcome arrives through followResult,
     * which setupObserve shows as a toast.
     */
    override fun onItemViewed(itemPosition: Int, upcomingLive: UpcomingLive) {
        tabViewModel.followUpcomingLive(upcomingLive)
    }

    /**
     * Dismissing an item opens the profile for the same room id instead of the room.
     */
    override fun onItemDismissed(itemPosition: Int, upcomingLive: UpcomingLive) {
        findNavigator()
            ?.navigate(requireActivity(), Destination.Profile(upcomingLive.roomId))
    }

    // MARK: - OnLiveHomeAdapter.OnLiveClickListener
    override fun onLiveRoomClick(itemPosition: Int, onLiveRoom: OnLiveRoom) {
        // Writes the list index into the room object itself before posting, so the follow event
        // carries where the room sat in the list.
        onLiveRoom.indexOfLives = itemPosition
        FollowEvents.postRoomEvent(
            onLiveRoom,
            tabViewModel.tabId,
            targetType = "live",
            liveId = onLiveRoom.liveId,
        )
    }

    // MARK: - GenreLoadStateAdapter.RetryListener
    override fun onRetry() {
        (binding.homeContents.adapter as? ConcatAdapter)
            ?.adapters
            ?.firstOrNull { it is OnLiveHomeAdapter }
            ?.let {
                (it as OnLiveHomeAdapter).retry()
            }
    }

    /**
     * Built lazily on first request: favorite genres get a real controller keyed by the tab id as
     * text, and other genres get a no-op one. It reads binding, so it only works while the view
     * exists.
     */
    override fun getViewSource(): StoryViewController {
        if (playbackController == null) {
            playbackController = if (tabViewModel.isGenreFavorite()) {
                StoryViewController.create(
                    tabViewModel.tabId.toString(),
                    this,
                    previewPlaybackRepository
                )
            } else {
                NoOpStoryViewController()
            }

            playbackController?.let {
                // Removing the listener before adding it keeps the same scroll listener from being
                // registered twice on the RecyclerView.
                binding.homeContents.removeOnScrollListener(it.getScrollListener())
                binding.homeContents.addOnScrollListener(it.getScrollListener())
            }
        }
        // Never null here, because the branch above always assigns a controller when the field was
        // null.
        return playbackController!!
    }

    /**
     * Also reached from titleListener whenever the top title is shown.
     */
    fun dismissPopup() {
        playbackController?.onClose()
        tabViewModel.resetState()
    }

    /**
     * Releases, starts and then pauses the controller, in that order, leaving it restarted but
     * paused; runs before a content reload.
     */
    private fun resetPlayback() {
        playbackController?.release()
        playbackController?.start()
        playbackController?.pause()
    }

    /**
     * Adds the header and footer sizes to the existing padding rather than replacing it, so it
     * must run once per view, as onViewCreated does. With a top padding of 8 and a header of 120,
     * the top becomes 128.
     */
    private fun setupView() = with(binding) {
        // getInt already yields 0 for a missing key; the elvis only covers absent arguments.
        val headerSize = arguments?.getInt("arg_header_size") ?: 0
        val footerSize = arguments?.getInt("arg_footer_size") ?: 0
        homeContents.setPadding(
            homeContents.paddingLeft,
            homeContents.paddingTop + headerSize,
            homeContents.paddingRight,
            homeContents.paddingBottom + footerSize
        )

        homeContents.addItemDecoration(OnLiveItemDecoration(homeContents.resources))

        // setRecycledViewPool
        recycledViewPool()?.let {
            homeContents.setRecycledViewPool(it)
            (homeContents.layoutManager as? LinearLayoutManager)?.recycleChildrenOnDetach = true
        }

        // setOnRefreshListener
        refreshLayout.setOnRefreshListener {
            // Playback is reset before the reload so that stories do not keep playing over content
            // that is about to be replaced.
            resetPlayback()
            // コンテンツをリロード
            tabViewModel.refreshContents()
        }
        refreshLayout.isEnabled = true
        refreshLayout.setupStyle()

        // networkRetryView
        networkRetryView.listener = object : NetworkRetryView.OnRetryListener {
            // The network retry reloads the content without resetting playback, unlike
            // pull-to-refresh.
            override fun onRetry() {
                tabViewModel.refreshContents()
            }
        }
    }

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    private fun recycledViewPool(): RecyclerView.RecycledViewPool? {
        return activity?.let { activity ->
            recycledViewPoolFactory.create(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ポジションを保存
        arguments?.let { bundle -> genrePosition = bundle.getInt("arg_position") }

        // Keeps up to 64 spare holders for on-live and upcoming rows and none for story and
        // load-state rows, so the last two are never reused from the pool.
        recycledViewPool()?.apply {
            setMaxRecycledViews(ItemViewType.ONLIVE.viewType, 64)
            setMaxRecycledViews(ItemViewType.UPCOMING.viewType, 64)
            setMaxRecycledViews(ItemViewType.STORY.viewType, 0)
            setMaxRecycledViews(ItemViewType.ONLIVE_LOAD_STATE.viewType, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Not attached to the container here; the fragment manager adds the returned root itself.
        binding = HomeContentsBinding3.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only drops the reference, so the next getViewSource builds a controller for the new
        // RecyclerView and registers its scroll listener there.
        playbackController = null
    }

    override fun onPause() {
        super.onPause()

        // Only children currently attached to the RecyclerView are told to pause; recycled holders
        // are not reached.
        for (i: Int in 0 until binding.homeContents.childCount) {
            val view: View = binding.homeContents.getChildAt(i)
            if (view is PausableListener) {
                (view as PausableListener).onPause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        for (i: Int in 0 until binding.homeContents.childCount) {
            val view: View = binding.homeContents.getChildAt(i)
            if (view is PausableListener) {
                (view as PausableListener).onResume()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // スクロール位置を保存
        val layoutManager: LinearLayoutManager? = binding.homeContents.layoutManager as? LinearLayoutManager
        // NO_POSITION when the layout manager is not linear or nothing is visible; the values
        // saved earlier then stay in place.
        val firstVisibleItemPosition: Int = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
            savedFirstPosition = firstVisibleItemPosition
            savedTopOffset = layoutManager?.findViewByPosition(firstVisibleItemPosition)?.top ?: 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapters must exist first: the observers in setupObserve and onRetry look up
        // OnLiveHomeAdapter inside the ConcatAdapter.
        setupAdapter()
        setupView()
        setupObserve()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // This callback can run with no view; the view check comes first because reading
        // viewLifecycleOwner without a view throws.
        if (view != null && viewLifecycleOwner.lifecycle.currentState >= Lifecycle.State.CREATED) {
            binding.homeContents.updateSpanCount()
        }
    }

    /**
     * The ConcatAdapter's argument order is the on-screen order of the sections.
     */
    private fun setupAdapter() {
        val contentsView = binding.homeContents

        // TitleAdapter
        val titleAdapter = TitleAdapter(titleListener)

        // Story
        val storyAdapter = StoryAdapter(this)

        // Banner
        val bannerAdapter = GenreBannerAdapter(this)

        // OnLive
        val onLiveAdapter = OnLiveHomeAdapter(this, viewLifecycleOwner)

        // Genre Specified
        val onLiveHeaderAdapter = GenreLoadStateAdapter(this)

        // Two separate load-state adapters: the header shows the refresh state and the footer
        // shows the append state.
        val onLiveFooterAdapter = GenreLoadStateAdapter(this)

        // Upcoming
        val upcomingTitleAdapter = TitleAdapter(EmptyTitleListener)
        // The upcoming title uses EmptyTitleListener, so showing it does not dismiss the story
        // popup the way the top title does.
        val upcomingLiveAdapter = UpcomingLiveAdapter(this)

        // With view types not isolated, child adapters share view type ids. The ItemViewType
        // values must therefore differ across adapters, and the pool limits set in onCreate apply
        // by type across the whole list.
        val concatConfig = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(false)
            .build()

        // RecyclerView
        val adapter = ConcatAdapter(
            concatConfig,
            titleAdapter,
            storyAdapter,
            bannerAdapter,
            onLiveHeaderAdapter,
            onLiveAdapter,
            onLiveFooterAdapter,
            upcomingTitleAdapter,
            upcomingLiveAdapter
        )

        // Each child waits for items before restoring state, and the ConcatAdapter derives its own
        // policy from its children, so saved scroll state is held back until content is present.
        adapter.adapters.forEach {
            it.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        contentsView.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stays active while the view lifecycle is at least CREATED and stops when
            // the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // Each emission resubmits all three sections; a missing section gets an empty
                    // list, which removes its rows.
                    tabViewModel.contents.collect { contents ->
                        contents.story?.let {
                            titleAdapter.submitList(listOf(it.homeTitle))
                            storyAdapter.submitList(listOf(it.homeStories))
                        } ?: run {
                            titleAdapter.submitList(emptyList())
                            storyAdapter.submitList(emptyList())
                        }

                        contents.banner?.let {
                            bannerAdapter.submitList(listOf(it))
                        } ?: run {
                            bannerAdapter.submitList(emptyList())
                        }

                        contents.upcoming?.let {
                            upcomingTitleAdapter.submitList(listOf(it.homeTitle))
                            upcomingLiveAdapter.submitList(it.homeUpcomingLives.items)
                        } ?: run {
                            upcomingTitleAdapter.submitList(emptyList())
                            upcomingLiveAdapter.submitList(emptyList())
                        }
                    }
                }

                launch {
                    tabViewModel.pagedOnLiveRooms.collect {
                        // submitData suspends while that generation is in use, so it runs in its
                        // own coroutine beside the other collectors.
                        onLiveAdapter.submitData(it)
                    }
                }

                launch {
                    onLiveAdapter.loadStateFlow.collect {
                        val refresh = it.refresh
                        val append = it.append
                        // The spinner stops on a finished or failed refresh but keeps spinning
                        // while the refresh is still Loading.
                        if (refresh is LoadState.NotLoading || refresh is LoadState.Error) {
                            binding.refreshLayout.isRefreshing = false
                        }
                        // Restore the scroll position saved in onStop once loading has finished
                        if (refresh is LoadState.NotLoading) {
                            // Applied once, then cleared, so later refreshes do not jump back to
                            // the old position.
                            savedFirstPosition?.let { firstPosition ->
                                (binding.homeContents.layoutManager as? LinearLayoutManager)
                                    ?.scrollToPositionWithOffset(firstPosition, savedTopOffset)
                                savedFirstPosition = null
                            }
                        }
                        // The header's state stays unchanged while the pull-to-refresh spinner is
                        // showing.
                        if (!binding.refreshLayout.isRefreshing) {
                            onLiveHeaderAdapter.loadState = refresh
                        }
                        onLiveFooterAdapter.loadState = append
                        // The upcoming section is reloaded whenever an emission reports that the
                        // on-live pages have ended.
                        if (append.endOfPaginationReached) {
                            tabViewModel.refreshUpcoming()
                        }
                    }
                }
            }
        }
    }

    private fun setupObserve() {
        tabViewModel.followResult.observe(viewLifecycleOwner) {
            showMessageToast(it.getLabel())
        }

        tabViewModel.errorMessage.observe(viewLifecycleOwner) {
            showErrorMessage(it)
        }

        // Restarts story playback after the shared dialog is closed, if a controller exists.
        sharedViewModel.dialogDismissed.observe(viewLifecycleOwner) {
            playbackController?.start()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // These collectors run only while the view is at least STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    tabViewModel.bcsvr.collect {
                        // Each bcsvr value from this tab is passed on to the shared view model.
                        sharedViewModel.setBcsvr(it)
                    }
                }

                launch {
                    tabViewModel.state.collect { state ->
                        when (state) {
                            is HomeContentsGenreViewModel.UiState.Loading -> {
                                // Loading jumps to the top and refreshes the paged on-live list
                                // through the adapter found in the ConcatAdapter.
                                binding.homeContents.scrollToPosition(0)
                                (binding.homeContents.adapter as? ConcatAdapter)
                                    ?.adapters
                                    ?.firstOrNull { it is OnLiveHomeAdapter }
                                    ?.let {
                                        (it as OnLiveHomeAdapter).refresh()
                                    }
                            }
                            is HomeContentsGenreViewModel.UiState.Error -> {
                                binding.refreshLayout.isRefreshing = false
                                showToast(state.apiError.toErrorMessage(requireContext()))
                            }
                            is HomeContentsGenreViewModel.UiState.Failure -> {
                                binding.refreshLayout.isRefreshing = false
                                binding.networkRetryView.show()
                            }
                            is HomeContentsGenreViewModel.UiState.Idle -> Unit
                        }
                        // Every non-Idle state is consumed with resetState so it is handled only
                        // once. The retry view is hidden for every state except Failure, which has
                        // just shown it.
                        if (state !is HomeContentsGenreViewModel.UiState.Idle) {
                            tabViewModel.resetState()
                            if (state !is HomeContentsGenreViewModel.UiState.Failure) {
                                binding.networkRetryView.hide()
                            }
                        }
                    }
                }

                launch {
                    sharedViewModel.hiddenRoomIds.collect {
                        // The genre id is checked against the hidden ids; on a match the content
                        // is reloaded and hideRoom is then called with the same genre id.
                        if (it.contains(tabViewModel.genreId)) {
                            resetPlayback()
                            tabViewModel.refreshContents()
                            sharedViewModel.hideRoom(tabViewModel.genreId)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are handled only while this fragment is resumed; only the first ScrollToTop
            // in a batch is acted on and then consumed.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                navigationViewModel.effects.collect { effects ->
                    effects.firstOrNull { it is NavigationEffect.ScrollToTop }?.let {
                        binding.homeContents.smoothScrollToPosition(0)
                        navigationViewModel.consumeEffect(it)
                    }
                }
            }
        }

    }

    /**
     * Null is ignored; the list jumps to the top only when the given value equals the tab id.
     */
    private fun scrollToTopIfAt(position: Int?) {
        if (position == null) return
        if (position == tabViewModel.tabId) {
            binding.homeContents.scrollToPosition(0)
        }
    }

    /**
     * A null or empty message falls back to the generic network error string.
     */
    private fun showErrorMessage(message: String?) {
        showToast(
            message.takeUnless { it.isNullOrEmpty() } ?: getString(R.string.L_NETWORK_ERROR_MSG)
        )
    }

    /**
     * Does nothing when no navigator is found.
     */
    private fun navigateToSignup() {
        findNavigator()
            ?.navigate(
                requireActivity(),
                Destination.Signup()
            )
    }

    /**
     * Ignores both callbacks, so the upcoming title has no side effects.
     */
    private object EmptyTitleListener : TitleAdapter.TitleListener {
        override fun onTitleShown(title: HomeTitle) {}
        override fun onAttached() {}
    }
}
