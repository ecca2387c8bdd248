package jp.obtarel.showroom.feature.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.HomeFragmentBinding
import app.home.GenreParentHost
import app.home.HiltHomeFragment
import app.home.HomeTabPagerAdapter
import app.home.dialog.create
import app.navigation2.toolbarHost
import app.onlive.list.VideoPreviewViewModel
import app.onlive.preview.VideoPreviewScreen
import app.room.FollowEvents
import app.story.StoryViewManager
import jp.obtarel.showroom.common.view.NetworkRetryView
import jp.obtarel.showroom.data.source.remote.net.value.HomeDialogData
import jp.obtarel.showroom.feature.story.StoryView
import jp.obtarel.showroom.navigation.Destination
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import navigator.findNavigator

/**
 * The home screen: the home tabs in a pager, and the home pop-ups shown one after another. It holds
 * the tabs' story views, one a tab, which share one player, and the preview of a tapped live room.
 */
class HomeFragment : HiltHomeFragment(), GenreParentHost, StoryViewManager.StoryViewProvider {

    private val viewModel: HomeViewModel by viewModels()

    /**
     * Shared with the tabs: a tab asks here for another genre's tab.
     */
    private val tabsViewModel: app.home.HomeViewModel by viewModels()

    private val previewViewModel: VideoPreviewViewModel by viewModels()

    private var binding: HomeFragmentBinding? = null

    private var storyViews: StoryViewManager? = null

    override fun getStoryView(key: String): StoryView =
        (storyViews ?: StoryViewManager(requireContext(), viewLifecycleOwner.lifecycleScope).also { storyViews = it }).getView(key)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = HomeFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The shell's drawer toggle goes on this screen's toolbar, as on its other screens.
        toolbarHost?.setupToolBar(viewLifecycleOwner, binding.toolbar.toolbar)
        val adapter = HomeTabPagerAdapter(childFragmentManager, emptyList())
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.networkRetry.listener = NetworkRetryView.OnRetryListener { viewModel.loadHomeTabs(showIndicator = true) }

        viewModel.tabs.observe(viewLifecycleOwner) { tabs ->
            val isFirst = adapter.tabs.isEmpty()
            adapter.tabs = tabs
            adapter.notifyDataSetChanged()
            binding.networkRetry.hide()
            // The server's default tab is selected once, when the tabs first arrive.
            val defaultIndex = tabs.indexOfFirst { it.isDefault }
            if (isFirst && defaultIndex >= 0) {
                binding.viewPager.currentItem = defaultIndex
            }
        }
        tabsViewModel.selectedGenreIds.observe(viewLifecycleOwner) { genreId ->
            val index = adapter.tabs.indexOfFirst { it.genreId == genreId }
            if (index >= 0) {
                binding.viewPager.currentItem = index
            }
        }
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            binding.progressBar.isVisible = state is HomeViewModel.HomeUiState.Loading && state.showIndicator
        }
        viewModel.refreshSignal.observe(viewLifecycleOwner) { binding.networkRetry.show() }
        viewModel.homeReload.observe(viewLifecycleOwner) { showNextDialog() }
        // Each pop-up reports its data when dismissed; it leaves the queue and the next one shows.
        childFragmentManager.setFragmentResultListener("home_dialog_result", viewLifecycleOwner) { _, result ->
            @Suppress("DEPRECATION")
            (result.getSerializable("home_dialog_data") as? HomeDialogData)?.let { viewModel.homeDialogQueue.remove(it) }
            tabsViewModel.dismissDialog()
            showNextDialog()
        }

        showPreview(binding)

        if (savedInstanceState == null) {
            viewModel.loadHomeTabs(showIndicator = true)
            viewModel.fetchDialogData()
        }
    }

    override fun onDestroyView() {
        storyViews?.releaseAll()
        storyViews = null
        binding = null
        super.onDestroyView()
    }

    /**
     * A live room tapped in a tab plays in the preview above the tabs; a tap on the preview enters
     * the room, and closing or swiping it out ends the preview.
     */
    private fun showPreview(binding: HomeFragmentBinding) {
        FollowEvents.roomLiveData.observe(viewLifecycleOwner) { viewModel.startPreview(it.onLiveRoom) }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch { tabsViewModel.bcsvr.collect { previewViewModel.setBcsvr(it) } }
                viewModel.previewRoomState.distinctUntilChangedBy { (it as? HomeState.InPreview)?.onLiveRoom?.roomId }.collect {
                    if (it is HomeState.InPreview) previewViewModel.loadRoom()
                }
            }
        }
        binding.composeView.setContent {
            val state by previewViewModel.uiState.collectAsState()
            VideoPreviewScreen(
                uiState = state,
                onRoomTap = {
                    findNavigator()?.navigate(requireActivity(), Destination.Room(state.roomId))
                    viewModel.stopPreview()
                },
                onProfileClick = { findNavigator()?.navigate(requireActivity(), Destination.Profile(it)) },
                onVolumeClick = previewViewModel::toggleVolume,
                onCloseClick = viewModel::stopPreview,
                onSwipeOut = viewModel::stopPreview,
                onHidden = previewViewModel::reset,
                onPlaybackFailed = previewViewModel::reloadStreamingUrl,
            )
        }
    }

    private fun showNextDialog() {
        viewModel.homeDialogQueue.peek()?.create()?.show(childFragmentManager)
    }
}
