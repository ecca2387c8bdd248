/*
 * Hosts up to three landscape side panels (event and support, preliminary event, vs) in one frame
 * container, driven by the selected window type that LeftWindowViewModel emits. The view model is
 * fed the non-null battle part of the shared room state. Each emission creates the selected panel
 * on first use, attaches it if it has no parent, hides any open panel and then shows the selected
 * one. A second collector polls every 3000 ms while the Vs panel is selected and re-sends the
 * ranking selection once the battle is over. Panels live from view creation until onDestroyView.
 */
package app.hilt.menu

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.battle.BattleProgressState
import app.battle.BattleTab
import app.collaboration.action.BattleAction
import app.databinding.FragmentLeftWindowBinding
import app.fragment.autoCleared
import app.room.viewmodel.UserPopupViewModel
import dagger.hilt.android.AndroidEntryPoint
import feature.room.store.RoomHostFragment
import feature.room.store.RoomViewModel
import jp.obtarel.showroom.feature.room.menu.landscape.EventAndSupportWindow
import jp.obtarel.showroom.feature.room.menu.landscape.LeftWindow
import jp.obtarel.showroom.feature.room.menu.landscape.PreliminaryEventWindow
import jp.obtarel.showroom.feature.room.menu.landscape.VsWindow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

@AndroidEntryPoint
class LeftWindowFragment : MenuHiltFragment() {

    /**
     * When the auto-cleared binding is released, this lambda removes every panel view from the
     * container.
     */
    private var binding: FragmentLeftWindowBinding by autoCleared {
        it.frameContainer.removeAllViews()
    }
    /**
     * Walking up parentFragment lets menu fragments nested between here and the host still share
     * the host's room state. Without a host, this fragment's own store gives a separate instance.
     */
    private val roomViewModel: RoomViewModel by viewModels(ownerProducer = {
        // Nearest enclosing RoomHostFragment, falling back to this fragment
        var parent = parentFragment
        while (parent != null && parent !is RoomHostFragment) {
            parent = parent.parentFragment
        }
        (parent as? ViewModelStoreOwner) ?: this
    })
    private val windowViewModel: LeftWindowViewModel by viewModels()
    private val menuViewModel: UserPopupViewModel by activityViewModels()
    /**
     * One params object is reused for every panel: wrap width, full height, start gravity.
     */
    private val windowLayoutParams =
        FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT, Gravity.START)

    /**
     * Panels are built lazily in renderUiState and reused when their type is selected again.
     */
    private var eventAndSupportWindow: EventAndSupportWindow? = null
    private var preliminaryEventWindow: PreliminaryEventWindow? = null
    private var vsWindow: VsWindow? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLeftWindowBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Panels are dropped because they belong to the old view; the Vs panel's content is bound to
     * the old viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        eventAndSupportWindow = null
        preliminaryEventWindow = null
        vsWindow = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Room states whose battle is null are filtered out before they reach the window view
        // model.
        windowViewModel.sendState(
            roomViewModel.state.mapNotNull { it.battle }
        )

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Order matters: render creates the panel, attaching gives it a parent, and only
                // then can bringWindowToFront call bringChildToFront on that parent. For NONE no
                // panel is found, so the step only hides open panels.
                windowViewModel.windowUiState.collect { uiState ->
                    renderUiState(uiState)
                    getWindowByType(uiState.currentWindow)?.let {
                        if (it.parent == null) addToContainer(it)
                    }
                    bringWindowToFront(uiState.currentWindow)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Poll the battle state while the Vs window is selected
                windowViewModel.windowUiState.map { it.currentWindow }.distinctUntilChanged().collectLatest {
                    if (it == WindowType.Vs) {
                        do {
                            if (roomViewModel.state.value.battle?.battleProgressState?.isBattleOver() == true) {
                                dispatchEventStateUpdate()
                            }
                            delay(3000L)
                        } while (true) // cancelled when the window changes or the lifecycle leaves STARTED
                    }
                }
            }
        }
    }

    fun addToContainer(window: View) {
        binding.frameContainer.addView(window, windowLayoutParams)
    }

    /**
     * When the fragment is not added, nothing collects the window state, so panels are hidden
     * directly. Otherwise NONE goes through the collector, which hides them.
     */
    fun closeAllWindows() {
        if (!isAdded) dismissWindows()
        else windowViewModel.setWindowType(WindowType.NONE)
    }

    fun dismissWindows() {
        // Panels that were never created or are already closed are skipped.
        eventAndSupportWindow?.let { if (it.isOpen) it.hide() }
        preliminaryEventWindow?.let { if (it.isOpen) it.hide() }
        vsWindow?.let { if (it.isOpen) it.hide() }
    }

    fun renderUiState(uiState: LeftWindowUiState) {
        when (uiState.currentWindow) {
            WindowType.EventAndSupport -> {
                eventAndSupportWindow = eventAndSupportWindow ?: EventAndSupportWindow(
                    requireActivity(),
                )
                eventAndSupportWindow?.dismiss()
            }

            WindowType.PreliminaryEvent -> {
                preliminaryEventWindow = preliminaryEventWindow ?: PreliminaryEventWindow(
                    requireActivity(),
                )
                preliminaryEventWindow?.isAttachedToWindow
            }

            // Every Vs render re-sends the current ranking selection. The panel's content is wired
            // only once, on creation, to the view model's ranking state and to the two callbacks
            // below.
            WindowType.Vs -> {
                dispatchEventStateUpdate()
                if (vsWindow == null) {
                    vsWindow = VsWindow(
                        requireActivity()
                    ).also {
                        it.setContent(
                            lifecycleOwner = viewLifecycleOwner,
                            vsUserRankingState = windowViewModel.uiState,
                            onSelectTab = ::dispatchVsAction,
                            onClick = ::syncVsWindowPosition
                        )
                    }
                }
            }

            WindowType.NONE -> Unit
        }
    }

    private fun dispatchVsAction(selectedTab: Int, selectedRoomId: Int) {
        // With no battle state, session id 0 is sent.
        val sessionId = roomViewModel.state.value.battle?.collaborationBattleSessionId ?: 0
        roomViewModel.dispatch(
            BattleAction.SelectedSellaTia(
                sessionId, selectedTab, selectedRoomId
            )
        )
    }

    private fun syncVsWindowPosition(position: Int) {
        // Without a known room id, no user popup is loaded.
        val roomId = roomViewModel.state.value.common?.base?.roomId ?: return
        menuViewModel.loadUserPopup(position, roomId, false)
    }

    private fun dispatchEventStateUpdate() {
        val battleState = roomViewModel.state.value.battle
        val tabState = battleState?.sellaTiaUserRankingUiState
        // Missing tab state falls back to ENTRY with room ids 0. Example: a non-ENTRY tab whose
        // opponentRoomId is 42 dispatches that tab's index with room 42, while ENTRY sends the own
        // room id instead.
        val tab = tabState?.selectedTab ?: BattleTab.ENTRY
        val myRoomId = tabState?.roomId ?: 0
        val anotherRoomId = tabState?.opponentRoomId ?: 0
        // Nothing is dispatched while there is no battle state.
        if (battleState != null) roomViewModel.dispatch(
            BattleAction.SelectedSellaTia(
                battleState.collaborationBattleSessionId,
                tab.index,
                if (tab == BattleTab.ENTRY) myRoomId else anotherRoomId
            )
        )
    }

    fun getWindowByType(windowType: WindowType): LeftWindow? = when (windowType) {
        WindowType.EventAndSupport -> eventAndSupportWindow
        WindowType.PreliminaryEvent -> preliminaryEventWindow
        WindowType.Vs -> vsWindow
        WindowType.NONE -> null
    }

    /**
     * NONE maps to no panel, so it never counts as showing.
     */
    fun isAnyWindowShowing(): Boolean = WindowType.entries.any { isWindowShowing(it) }

    fun isWindowShowing(windowType: WindowType): Boolean =
        getWindowByType(windowType)?.isOpen == true

    fun showEventAndSupport() {
        windowViewModel.setWindowType(WindowType.EventAndSupport)
    }

    fun showPreliminaryEvent() {
        windowViewModel.setWindowType(WindowType.PreliminaryEvent)
    }

    fun showVs() {
        windowViewModel.setWindowType(WindowType.Vs)
    }

    fun bringWindowToFront(windowType: WindowType) {
        // When there is a visible box menu, it must be hidden before bringing its menu to the top.
        var xPadding = 0
        // An already open target panel is hidden here too and shown again below, with 100 passed
        // to show instead of 0.
        if (isAnyWindowShowing()) {
            dismissWindows()
            xPadding = 100
        }
        getWindowByType(windowType)?.let {
            // The panel must already have a parent, which the collector ensures before calling
            // this.
            it.parent.bringChildToFront(it)
            it.show(xPadding)
        }
    }

    companion object {
        /**
         * Takes no arguments; all state arrives through the view models.
         */
        fun newInstance() = LeftWindowFragment()
    }
}

/** The battle has run its time: its result is coming, shown, or it was ended early. */
private fun BattleProgressState.isBattleOver(): Boolean =
    this == BattleProgressState.BEFORE_RESULT || this == BattleProgressState.AFTER_RESULT || this == BattleProgressState.FORCE_END
