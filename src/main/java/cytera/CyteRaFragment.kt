/*
 * Hosts a three-tab dashboard whose child content and floating-button mode follow the view model's
 * current tab. Tab clicks go to the view model. A collector that runs while the view is resumed
 * marks the matching tab selected, sets the floating-button filter and replaces the container's
 * child fragment. A second collector watches one-off events and, on Dismissed, shows a maximize
 * dialog once before telling the view model. The host's layout and tab-selection callbacks reapply
 * only the filter through showTab, so the two tab-to-filter mappings must stay in step.
 */
package cytera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.fragment.autoCleared
import event.EventFragment
import app.room.menu.ToggleStateStore
import javax.inject.Inject
import app.databinding.RoomMenuDashboardBinding
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.launch
import cytera.CyteRaViewModel.UiState.Dismissed
import bravador.BravaDorFragment
import liver.theme.LantaViaMainFragment
import app.util3.UserHelper

class CyteRaFragment : BaseDashboardFragment(), DashboardVisibilityListener {
    /**
     * Delegated to autoCleared with clearContainer, which removes every view from the binding's
     * container when it is called with the binding.
     */
    private var binding: RoomMenuDashboardBinding by autoCleared(::clearContainer)

    private val viewModel: CyteRaViewModel by viewModels()

    @Inject
    lateinit var liveDataStore: LiveDataStore

    @Inject
    lateinit var dispatcher: UserHelper

    @Inject
    lateinit var floatingButtonsController: ToggleStateStore

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RoomMenuDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks only report the tab to the view model; selection highlighting and content
        // swapping happen in the state collector below.
        binding.tabItemSecond.setOnClick { viewModel.selectTab(CyteRaTab.Theme) }
        binding.tabItemFirst.setOnClick { viewModel.selectTab(CyteRaTab.Event) }
        binding.tabItemThird.setOnClick { viewModel.selectTab(CyteRaTab.Support) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches RESUMED and is cancelled when it falls
            // below that state, so both collectors touch the binding only while the view is
            // resumed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    viewModel.state.collect { state ->
                        binding.tabItemSecond.isSelected = state.currentTab == CyteRaTab.Theme
                        binding.tabItemFirst.isSelected = state.currentTab == CyteRaTab.Event
                        binding.tabItemThird.isSelected = state.currentTab == CyteRaTab.Support

                        // Each emission builds a new fragment and replaces the container's child
                        // under a fixed tag, so a repeated emission of the same tab rebuilds that
                        // tab's content.
                        when (state.currentTab) {
                            CyteRaTab.Theme -> {
                                floatingButtonsController.setMaximizeFilter()
                                val profile = liveDataStore.getProfile()
                                // The genre falls back to 0 when no profile is available, and the
                                // room id is read from the latest state value rather than the
                                // collected one.
                                val fragment = LantaViaMainFragment.builder()
                                        .setRoomId(viewModel.state.value.roomId)
                                        .setGenreId(profile?.genre_id ?: 0)
                                        .build()
                                childFragmentManager.beginTransaction()
                                    .replace(binding.container.id, fragment, "LantaViaMainFragment")
                                    .commit()
                            }
                            CyteRaTab.Event -> {
                                floatingButtonsController.setFilterPair()
                                childFragmentManager.beginTransaction()
                                    .replace(binding.container.id, EventFragment.newInstance(viewModel.state.value.roomId), "EventFragment")
                                    .commit()
                            }
                            CyteRaTab.Support -> {
                                floatingButtonsController.setMinimizeFilter()
                                childFragmentManager.beginTransaction()
                                    .replace(binding.container.id, BravaDorFragment(), "BravaDorFragment")
                                    .commit()
                            }
                        }
                    }
                }
                launch {
                    viewModel.events.collect {
                        // Any other event value is ignored.
                        if (it == Dismissed) {
                            // The tag lookup stops a second dialog from stacking if Dismissed
                            // arrives while one is already showing.
                            if (childFragmentManager.findFragmentByTag("MaximizeCyteRaDialogFragment") == null) {
                                MaximizeCyteRaDialogFragment
                                        .newInstance(viewModel.state.value.roomId, liveDataStore.getProfile()?.genre_id ?: 0)
                                        .show(childFragmentManager, "MaximizeCyteRaDialogFragment")
                            }
                            // dismiss is called whether or not a new dialog was shown.
                            viewModel.dismiss()
                        }
                    }
                }
            }
        }
    }

    override fun onLayoutChanged(isPortrait: Boolean, isVisible: Boolean) {
        // 縦画面表示のとき
        if (isPortrait && isVisible) {
            // Only the floating-button filter is reapplied here; the child fragment stays as it
            // is.
            showTab(viewModel.state.value.currentTab)
        }
    }

    override fun onTabSelected() {
        // The view model is notified and the tracking calls run before the current tab's
        // floating-button filter is reapplied.
        viewModel.onShown()
        viewModel.trackDashboardOpened()
        viewModel.trackTabSelected()
        showTab(viewModel.state.value.currentTab)
    }

    /**
     * The tab-to-filter mapping must match the one in the state collector: Theme maximizes, Event
     * shows the current/past toggle beside the maximize button, Support minimizes.
     */
    private fun showTab(currentTab: CyteRaTab) {
        when (currentTab) {
            CyteRaTab.Theme -> {
                floatingButtonsController.setMaximizeFilter()
            }
            CyteRaTab.Event -> {
                floatingButtonsController.setFilterPair()
            }
            CyteRaTab.Support -> {
                floatingButtonsController.setMinimizeFilter()
            }
        }
    }

    companion object {
        /**
         * The room and genre ids go into the arguments bundle under arg_room_id and arg_genre_id;
         * nothing in this fragment reads them back, and the room id used above comes from view
         * model state.
         */
        fun newInstance(roomId: Int, genreId: Int): CyteRaFragment {
            val fragment = CyteRaFragment()
            val bundle = Bundle()
            bundle.putInt("arg_room_id", roomId)
            bundle.putInt("arg_genre_id", genreId)
            fragment.arguments = bundle
            return fragment
        }

        private fun clearContainer(binding: RoomMenuDashboardBinding) {
            binding.container.removeAllViews()
        }
    }
}
