/*
 * Shows a Compose tab of battle ranking data from VsViewModel inside a room screen and reports the
 * selected tab back to the room. RoomViewModel is resolved through a store derived from the
 * nearest RoomHostFragment ancestor. onViewCreated feeds the room's battle state and dispatch
 * function into VsViewModel, then re-sends the tab selection on a timer while the view is resumed.
 * Selecting or changing the tab reconnects badges, dispatches the selection at once and clears the
 * floating-button filters.
 */
package sellatia

import app.collaboration.action.BattleAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.battle.BattleTab
import app.battle.isBattleActive
import app.ui.ext.DefaultExtrasProducer
import app.ui.ext.FactoryProducer
import app.ui.ext.OwnerOrFragmentProducer
import app.ui.ext.StoreProducer
import app.ui.ext.ViewModelStoreProducer
import javax.inject.Inject
import jp.obtarel.showroom.feature.room.menu.ComposeWrapView
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import app.room.menu.ToggleStateStore
import app.repository.TabBadgeRepository
import feature.room.store.RoomHostFragment
import feature.room.store.RoomViewModel
import app.theme.Theme
import app.room.viewmodel.UserPopupViewModel

class SellaTiaFragment : BaseTabFragment() {

    // Nearest ancestor RoomHostFragment, or null when there is none
    private val parentOwnerLazy = lazy(LazyThreadSafetyMode.NONE) {
        // The walk starts at the direct parent and climbs until parentFragment is null, so the
        // closest matching ancestor wins over any higher one.
        generateSequence(parentFragment) { it.parentFragment }
            .firstNotNullOfOrNull { it as? RoomHostFragment } as? ViewModelStoreOwner
    }

    private val ownerOrFragmentProducer = OwnerOrFragmentProducer(this, parentOwnerLazy)

    /**
     * Lazy so that the ancestor lookup runs on first use, after the fragment is attached, rather
     * than at construction, when parentFragment is still null.
     */
    private val storeProducerLazy =
        lazy(LazyThreadSafetyMode.NONE, StoreProducer(ownerOrFragmentProducer))

    private val vsViewModel: VsViewModel by viewModels()

    /**
     * The same store source backs the store, extras and factory, so the instance is shared with
     * other users of that store.
     */
    private val roomViewModel: RoomViewModel by createViewModelLazy(
        RoomViewModel::class,
        ViewModelStoreProducer(storeProducerLazy),
        DefaultExtrasProducer(null, storeProducerLazy),
        FactoryProducer(this, storeProducerLazy)
    )

    private val menuViewModel: UserPopupViewModel by activityViewModels()

    @Inject
    lateinit var tabBadgeRepository: TabBadgeRepository

    @Inject
    lateinit var floatingButtonsController: ToggleStateStore

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeWrapView = ComposeWrapView(requireContext())
        composeWrapView.composeView.apply {
            // Disposing with the view lifecycle ties the composition to this view instance, not to
            // the fragment, which can outlive its view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                val state by vsViewModel.userRankingUiState.collectAsStateWithLifecycle()

                val badgeCount by vsViewModel.badgeCount.collectAsStateWithLifecycle()

                val density = LocalDensity.current

                Theme {
                    Surface(color = Color.Black.copy(alpha = 0.4f)) {
                        sellaTiaContent(density, this@SellaTiaFragment, badgeCount, composeWrapView, state)
                    }
                }
            }
        }
        return composeWrapView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mapNotNull drops states without a battle, so VsViewModel only ever sees non-null
        // battles; both setters run before the polling loop starts.
        vsViewModel.setBattleFlow(roomViewModel.state.mapNotNull { it.battle })
        vsViewModel.setActionDispatcher(roomViewModel::dispatch)
        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled when the view drops below RESUMED and restarted on resume;
            // cancellation inside delay is the only way the endless loop ends.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Re-send the selected tab every 3 seconds while the battle is in progress
                while (true) {
                    // The comparison with true treats a missing battle or progress state as
                    // inactive.
                    if (roomViewModel.state.value.battle?.battleProgressState?.isBattleActive() == true) {
                        dispatchTabState()
                    }
                    delay(3000L)
                }
            }
        }
    }

    /**
     * Delegating keeps selection and change on one path.
     */
    override fun onTabSelected() {
        super.onTabSelected()
        onTabChanged()
    }

    override fun onTabChanged() {
        super.onTabChanged()
        // viewLifecycleOwner throws if no view exists, so this must only run while the view is
        // alive; the dispatch below does not wait for reconnect.
        viewLifecycleOwner.lifecycleScope.launch {
            tabBadgeRepository.reconnect()
        }
        dispatchTabState()
        floatingButtonsController.clearFilters()
    }

    private fun dispatchTabState() {
        val battle = roomViewModel.state.value.battle
        val userRankingUiState = battle?.sellaTiaUserRankingUiState
        // Missing ranking state falls back to ENTRY and room ids of 0; with no battle at all
        // nothing is dispatched.
        val selectedTab = userRankingUiState?.selectedTab ?: BattleTab.ENTRY
        val roomId = userRankingUiState?.roomId ?: 0
        val opponentRoomId = userRankingUiState?.opponentRoomId ?: 0
        battle?.let {
            // For example, roomId 12 and opponentRoomId 34 send 12 on the ENTRY tab and 34 on any
            // other tab.
            roomViewModel.dispatch(
                BattleAction.SelectedSellaTia(
                    it.collaborationBattleSessionId,
                    selectedTab.value,
                    if (selectedTab == BattleTab.ENTRY) roomId else opponentRoomId
                )
            )
        }
    }
    companion object {
        fun newInstance(): SellaTiaFragment {
            return SellaTiaFragment()
        }
    }
}
