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
import app.home.HomePagerAdapter
import app.home.HomeViewModel
import app.navigation.NavigationViewModel
import app.navigation2.navigator
import app.pool.RecycledViewPoolFactory
import app.repository.PlaybackController
import app.room.FollowEvents
import app.showroom.ui.NavigationEvent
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
import genre.HomeViewType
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
import jp.obtarel.showroom.data.toDisplayMessage
import jp.obtarel.showroom.databinding.FragmentHomeContentsBinding
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebPage
import kotlinx.coroutines.launch

/**
 * Contents of one genre tab on the home screen.
 */
@AndroidEntryPoint
class HomeContentsGenreFragment : BaseFragment(),
    HomePagerAdapter.GenreTabFragment,
    OnLiveHomeAdapter.OnLiveClickListener,
    GenreLoadStateAdapter.RetryListener,
    StoryAdapter.StoryViewControllerProvider,
    GenreBannerAdapter.GenreBannerListener,
    UpcomingLiveAdapter.UpcomingLiveListener {

    private var binding: FragmentHomeContentsBinding by autoCleared()

    private var playbackController: StoryViewController? = null

    private val tabViewModel: HomeContentsGenreViewModel by viewModels()

    // Shared with the nearest enclosing HomeFragment
    private val sharedViewModel: HomeViewModel by parentFragmentViewModels<HomeFragment, HomeViewModel>()
    private val navigationViewModel: NavigationViewModel by activityViewModels()

    /**
     * Null means there is no scroll position waiting to be restored.
     */
    private var savedFirstPosition: Int? = null
    private var savedTopOffset = 0

    /**
     * Stays -1 until onCreate reads arg_position from the arguments.
     */
    private var genrePosition = -1

    @Inject
    lateinit var recycledViewPoolFactory: RecycledViewPoolFactory

    @Inject
    lateinit var previewPlaybackRepository: PlaybackController

    companion object {
        fun newInstance(
            position: Int = 0,
            tabId: Int,
            genreId: Int,
            headerSize: Int = 0,
            footerSize: Int = 0,
        ): HomeContentsGenreFragment {
            return HomeContentsGenreFragment().apply {
                // These keys are read back in onCreate (position) and setupView (header and footer
                // sizes).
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

    override val position: Int get() = genrePosition

    // MARK: - HomePagerAdapter.GenreTabFragment
    override val bcsvr: Int get() = tabViewModel.tabId

    // MARK: - TitleAdapter.TitleListener
    private val titleListener = object : TitleAdapter.TitleListener {
        override fun onTitleClick(title: HomeTitle) {
            dismissPopup()
        }

        override fun onEmptyClick() {
            // noop
        }
    }

    // MARK: - GenreBannerListener
    override fun onBannerClick(itemPosition: Int, genreBanner: GenreBanner) {
        openWebPage(genreBanner.destinationUrl)
        HomeEventTracker.sendBannerClick(itemPosition, genreBanner.destinationUrl, genreBanner.bannerId)
    }

    override fun onBannerLongClick(itemPosition: Int, genreBanner: GenreBanner) {
        HomeEventTracker.sendBannerImpression(
            tabViewModel.tabId,
            itemPosition,
            genreBanner.destinationUrl,
            "",
            genreBanner.bannerId,
        )
    }

    // MARK: - UpcomingLiveAdapter.UpcomingLiveListener
    override fun onItemSelected(itemPosition: Int, upcomingLive: UpcomingLive) {
        navigator()
            ?.navigate(requireActivity(), Destination.Room(upcomingLive.roomId))
    }

    override fun onItemViewed(itemPosition: Int, upcomingLive: UpcomingLive) {
        tabViewModel.followUpcomingLive(upcomingLive)
    }

    override fun onItemDismissed(itemPosition: Int, upcomingLive: UpcomingLive) {
        navigator()
            ?.navigate(requireActivity(), Destination.Profile(upcomingLive.roomId))
    }

    // MARK: - OnLiveHomeAdapter.OnLiveClickListener
    override fun onLiveRoomClick(itemPosition: Int, onLiveRoom: OnLiveRoom) {
        // The list position is stored on the room before posting, so the event carries it.
        onLiveRoom.indexOfLives = itemPosition
        FollowEvents.postRoomEvent(
            onLiveRoom,
            tabViewModel.tabId,
            source = "live",
            sourceId = onLiveRoom.liveId,
        )
    }

    // MARK: - GenreLoadStateAdapter.RetryListener
    override fun onRetry() {
        (binding.contentsView.adapter as? ConcatAdapter)
            ?.adapters
            ?.firstOrNull { it is OnLiveHomeAdapter }
            ?.let {
                (it as OnLiveHomeAdapter).retry()
            }
    }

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
                // Removing the listener before adding it keeps it from being registered twice on
                // contentsView.
                binding.contentsView.removeOnScrollListener(it.scrollListener)
                binding.contentsView.addOnScrollListener(it.scrollListener)
            }
        }
        // Non-null here, because it was assigned above whenever it was null.
        return playbackController!!
    }

    fun dismissPopup() {
        playbackController?.onClose()
        tabViewModel.resetState()
    }

    private fun resetPlayback() {
        // Stop, start, then pause. This rebuilds playback from scratch and leaves it paused until
        // something calls start again.
        playbackController?.stop()
        playbackController?.start()
        playbackController?.pause()
    }

    private fun setupView() = with(binding) {
        // A missing argument reads as 0, so the padding is unchanged. The sizes are added on top
        // of the layout's own padding.
        val headerSize = arguments?.getInt("arg_header_size") ?: 0
        val footerSize = arguments?.getInt("arg_footer_size") ?: 0
        contentsView.setPadding(
            contentsView.paddingLeft,
            contentsView.paddingTop + headerSize,
            contentsView.paddingRight,
            contentsView.paddingBottom + footerSize
        )

        contentsView.addItemDecoration(OnLiveItemDecoration(contentsView.resources))

        // setRecycledViewPool
        recycledViewPool()?.let {
            contentsView.setRecycledViewPool(it)
            // Children go back to this pool when the list detaches, so they can be reused.
            contentsView.setRecycleChildrenOnDetach(true)
        }

        // setOnRefreshListener
        refreshLayout.setOnRefreshListener {
            resetPlayback()
            // コンテンツをリロード
            tabViewModel.refreshContents()
        }
        refreshLayout.isEnabled = true
        refreshLayout.setupStyle()

        // networkRetryView
        networkRetryView.listener = object : NetworkRetryView.OnRetryListener {
            override fun onRetry() {
                tabViewModel.refreshContents()
            }
        }
    }

    private fun recycledViewPool(): RecyclerView.RecycledViewPool? {
        return activity?.let { activity ->
            recycledViewPoolFactory.create(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ポジションを保存
        arguments?.let { bundle -> genrePosition = bundle.getInt("arg_position") }

        recycledViewPool()?.apply {
            // Up to 64 spare views are kept for live and upcoming rows. Story and load-state views
            // are never pooled and are inflated fresh each time.
            setMaxRecycledViews(HomeViewType.ONLIVE.viewType, 64)
            setMaxRecycledViews(HomeViewType.UPCOMING.viewType, 64)
            setMaxRecycledViews(HomeViewType.STORY.viewType, 0)
            setMaxRecycledViews(HomeViewType.ONLIVE_LOAD_STATE.viewType, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentHomeContentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drop the controller with the view, so the next view builds a new one and attaches its
        // scroll listener to the new RecyclerView.
        playbackController = null
    }

    override fun onPause() {
        super.onPause()

        // Only children currently attached to contentsView are told to pause. Detached or pooled
        // views are not reached.
        for (i: Int in 0 until binding.contentsView.childCount) {
            val view: View = binding.contentsView.getChildAt(i)
            if (view is PausableListener) {
                (view as PausableListener).onPause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        for (i: Int in 0 until binding.contentsView.childCount) {
            val view: View = binding.contentsView.getChildAt(i)
            if (view is PausableListener) {
                (view as PausableListener).onResume()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // スクロール位置を保存
        val layoutManager: LinearLayoutManager? = binding.contentsView.layoutManager as? LinearLayoutManager
        val firstVisibleItemPosition: Int = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
            savedFirstPosition = firstVisibleItemPosition
            savedTopOffset = layoutManager?.findViewByPosition(firstVisibleItemPosition)?.top ?: 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAdapter()
        setupView()
        setupObserve()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // binding exists only while a view does, so updates are skipped when there is no view.
        if (view != null && viewLifecycleOwner.lifecycle.currentState >= Lifecycle.State.CREATED) {
            binding.contentsView.onConfigurationUpdated()
        }
    }

    private fun setupAdapter() {
        val contentsView = binding.contentsView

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

        val onLiveFooterAdapter = GenreLoadStateAdapter(this)

        // Upcoming
        val upcomingTitleAdapter = TitleAdapter(EmptyTitleListener)
        val upcomingLiveAdapter = UpcomingLiveAdapter(this)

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

        // Each child adapter holds back its saved scroll state until it has items, so restoration
        // doesn't land on an empty list.
        adapter.adapters.forEach {
            it.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        contentsView.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    tabViewModel.contents.collect { contents ->
                        contents.storySection?.let {
                            titleAdapter.submitList(listOf(it.title))
                            storyAdapter.submitList(listOf(it.story))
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
                            upcomingTitleAdapter.submitList(listOf(it.title))
                            upcomingLiveAdapter.submitList(it.lives.items)
                        } ?: run {
                            upcomingTitleAdapter.submitList(emptyList())
                            upcomingLiveAdapter.submitList(emptyList())
                        }
                    }
                }

                launch {
                    tabViewModel.liveItems.collect {
                        onLiveAdapter.submitData(it)
                    }
                }

                launch {
                    onLiveAdapter.loadStateFlow.collect {
                        val refresh = it.refresh
                        val append = it.append
                        // This is cleared before the header check below, so a finished or failed
                        // refresh also updates the header.
                        if (refresh is LoadState.NotLoading || refresh is LoadState.Error) {
                            binding.refreshLayout.isRefreshing = false
                        }
                        // Restore the scroll position saved in onStop once loading has finished
                        if (refresh is LoadState.NotLoading) {
                            // Restore the position only once: it is cleared after use, so later
                            // refreshes start from wherever the list is.
                            savedFirstPosition?.let { firstPosition ->
                                (binding.contentsView.layoutManager as? LinearLayoutManager)
                                    ?.scrollToPositionWithOffset(firstPosition, savedTopOffset)
                                savedFirstPosition = null
                            }
                        }
                        // While pull-to-refresh is showing its spinner, the header keeps its old
                        // state so two loading indicators don't appear.
                        if (!binding.refreshLayout.isRefreshing) {
                            onLiveHeaderAdapter.loadState = refresh
                        }
                        onLiveFooterAdapter.loadState = append
                        // Once the paged live list has no more pages, the view model is asked to
                        // load further content.
                        if (append.endOfPaginationReached) {
                            tabViewModel.loadMore()
                        }
                    }
                }
            }
        }
    }

    private fun setupObserve() {
        tabViewModel.toastMessage.observe(viewLifecycleOwner) {
            showMessageToast(it.message)
        }

        tabViewModel.errorMessage.observe(viewLifecycleOwner) {
            showErrorMessage(it)
        }

        tabViewModel.navigateToSignup.observe(viewLifecycleOwner) {
            navigateToSignup()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    tabViewModel.bcsvr.collect {
                        sharedViewModel.setBcsvr(it)
                    }
                }

                launch {
                    tabViewModel.uiState.collect { state ->
                        when (state) {
                            is HomeContentsGenreViewModel.UiState.Loading -> {
                                // A reload goes back to the top and restarts the paged live list
                                // from its first page.
                                binding.contentsView.scrollToPosition(0)
                                (binding.contentsView.adapter as? ConcatAdapter)
                                    ?.adapters
                                    ?.firstOrNull { it is OnLiveHomeAdapter }
                                    ?.let {
                                        (it as OnLiveHomeAdapter).refresh()
                                    }
                            }
                            is HomeContentsGenreViewModel.UiState.Error -> {
                                binding.refreshLayout.isRefreshing = false
                                showToast(state.error.toDisplayMessage(requireContext()))
                            }
                            is HomeContentsGenreViewModel.UiState.NetworkError -> {
                                binding.refreshLayout.isRefreshing = false
                                binding.networkRetryView.show()
                            }
                            is HomeContentsGenreViewModel.UiState.Idle -> Unit
                        }
                        // Every state except Idle is handled once and then cleared, so it doesn't
                        // fire again when collection restarts on the next STARTED.
                        if (state !is HomeContentsGenreViewModel.UiState.Idle) {
                            tabViewModel.clearUiState()
                            // Only NetworkError leaves the retry view visible. Every other handled
                            // state hides it.
                            if (state !is HomeContentsGenreViewModel.UiState.NetworkError) {
                                binding.networkRetryView.hide()
                            }
                        }
                    }
                }

                launch {
                    sharedViewModel.followedIds.collect {
                        // React only when this tab's genre was followed. Removing the id
                        // afterwards makes the reload happen once.
                        if (it.contains(tabViewModel.genreId)) {
                            resetPlayback()
                            tabViewModel.refreshContents()
                            sharedViewModel.removeFollowedId(tabViewModel.genreId)
                        }
                    }
                }

                launch {
                    sharedViewModel.dialogDismissed.observe(viewLifecycleOwner) {
                        playbackController?.start()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collected only while this fragment is resumed. Only the first ScrollToTop event is
            // handled and then consumed.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                navigationViewModel.highlights.collect { events ->
                    events.firstOrNull { it is NavigationEvent.ScrollToTop }?.let {
                        binding.contentsView.smoothScrollToPosition(0)
                        navigationViewModel.consumeEvent(it)
                    }
                }
            }
        }

        sharedViewModel.scrollTop.observe(viewLifecycleOwner) {
            scrollToTopIfAt(it)
        }
    }

    private fun scrollToTopIfAt(position: Int?) {
        if (position == null) return
        // The value is compared with tabId, so only the matching tab scrolls. Null is ignored.
        if (position == tabViewModel.tabId) {
            binding.contentsView.scrollToPosition(0)
        }
    }

    private fun showErrorMessage(message: String?) {
        showToast(
            message.takeUnless { it.isNullOrEmpty() } ?: getString(R.string.L_NETWORK_ERROR_MSG)
        )
    }

    private fun navigateToSignup() {
        navigator()
            ?.navigate(
                requireActivity(),
                Destination.Signup(fromHomeGroup = true)
            )
    }

    private object EmptyTitleListener : TitleAdapter.TitleListener {
        override fun onTitleClick(title: HomeTitle) {}
        override fun onEmptyClick() {}
    }
}
