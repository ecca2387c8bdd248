/*
 * Hosts a Compose effects panel for beauty and filter adjustments and forwards every UI event to a
 * BeautyViewModel shared with the nearest ViewModelParentFragment ancestor. onCreate reads the
 * room id and loads both lists; onCreateView binds the view model's states and callbacks to
 * EffectTabScreen. toggleBackStack switches the fragment between hidden and shown within its
 * parent fragment manager.
 */
package app.effects.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.FilterEffectLogger
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.effects.getEffectTabItems
import app.theme.Theme
import beauty.BeautyViewModel
import beauty.ViewModelParentFragment
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyItem
import jp.obtarel.showroom.data.source.remote.net.value.XmagicFilterItem
import jp.obtarel.showroom.pref.TEBeautyPref
import tabs.EffectTabScreen

class FilterEffectFragment : TalroToFragment() {

    companion object {

        /**
         * Stores the room id under the key that onCreate reads back; arguments are kept when the
         * fragment is recreated.
         */
        @JvmStatic
        fun newInstance(roomId: Int): FilterEffectFragment =
            FilterEffectFragment().apply {
                this.arguments = Bundle().apply {
                    putInt("room_id", roomId)
                }
            }
    }

    /**
     * Must be assigned from outside before setBadgeVisible or the hiding branch of toggleBackStack
     * runs, or access throws.
     */
    lateinit var teBeautyPref : TEBeautyPref
    /**
     * Flipped only by toggleBackStack; true means the last call hid the fragment, so the next call
     * shows it.
     */
    var isAddedToBackStack = false
        private set
    private var roomId = 0

    // Nearest ancestor fragment that shares the BeautyViewModel.
    private val parentOwner by lazy(LazyThreadSafetyMode.NONE) {
        // Walks up the parent chain. If no ancestor matches, the view model is scoped to this
        // fragment. It is computed once, on first use in onCreate.
        var f = parentFragment
        while (f != null && f !is ViewModelParentFragment) {
            f = f.parentFragment
        }
        f
    }

    private val viewModel: BeautyViewModel by viewModels<BeautyViewModel>(
        ownerProducer = { parentOwner ?: this }
    )

    /**
     * From the initial state, the first call hides the fragment and clears the badge. The second
     * call shows it again and logs the current effects for roomId.
     */
    fun toggleBackStack() {
        val tx = parentFragmentManager.beginTransaction()
        if (isAddedToBackStack) {
            tx.show(this)
            // Logging is skipped when the fragment has no context.
            context?.also { c ->
                FilterEffectLogger.logCurrentEffects(c, roomId)
            }
        }
        else {
            tx.hide(this)
            setBadgeVisible(false)
        }
        tx.commit()

        isAddedToBackStack = !isAddedToBackStack
    }

    fun setBadgeVisible(flag: Boolean) {
        teBeautyPref.setIsEffectButtonBadgeVisible(flag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            roomId = getInt("room_id")
        }

        // requireContext does not throw because onCreate runs after attach. The beauty list is
        // loaded and its prefs saved before the filter list loads.
        viewModel.loadBeautyList(requireContext())
        viewModel.saveBeautyPrefs()
        viewModel.loadFilterList(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        fun onBeautySelected(beautyNodeItem: XmagicBeautyItem) {
            viewModel.selectBeautyItem(beautyNodeItem)
        }
        // Slider movement and slider release both call applyBeautyIntensity, so intermediate and
        // final values are applied the same way.
        fun onBeautyProgressChanged(progress: Float, beautyNodeItem: XmagicBeautyItem) {
            viewModel.applyBeautyIntensity(progress, beautyNodeItem)
        }
        fun onBeautyProgressUpdate(progress: Float, beautyNodeItem: XmagicBeautyItem) {
            viewModel.applyBeautyIntensity(progress, beautyNodeItem)
        }

        fun selectFilterImageNode(filterNodeItem: XmagicFilterItem) {
            viewModel.selectFilter(filterNodeItem)
            // The selection is always recorded first; clearFilter is also called only when the
            // item's resourceUri is empty.
            if(filterNodeItem.resourceUri == "") viewModel.clearFilter()
        }

        // Filter sliders follow the same pattern: move and release both apply the intensity.
        fun onFilterProgressChanged(
            progress: Float, filterNodeItem: XmagicFilterItem) {
            viewModel.applyFilterIntensity(progress, filterNodeItem)
        }
        fun onFilterProgressUpdate(
            progress: Float, filterNodeItem: XmagicFilterItem) {
            viewModel.applyFilterIntensity(progress, filterNodeItem)
        }

        fun isBeautyChanged(beautyNodeItem: XmagicBeautyItem): Boolean =
            viewModel.hasBeautyChanged(beautyNodeItem)

        fun isFilterChanged(filterNodeItem: XmagicFilterItem) : Boolean =
            viewModel.isFilterChanged(filterNodeItem)


        return ComposeView(requireContext()).apply {

            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // ComposeView's window detach.
            val strategy =
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            setViewCompositionStrategy(strategy)

            setContent {
                Theme {
                    // Reading these State delegates makes the content recompose when either list
                    // changes.
                    val beautyListState by viewModel.beautyListState
                    val filterListState by viewModel.filterListState
                    val tabViewPagerState = viewModel.uiState
                    EffectTabScreen(
                        tabs = getEffectTabItems(),
                        uiState = tabViewPagerState,
                        uiStateMakeUp = beautyListState,
                        uiStateFilter = filterListState,
                        onClickElementBeauty = ::onBeautySelected,
                        onSliderProgressBeauty = ::onBeautyProgressChanged,
                        onSliderFinishBeauty = ::onBeautyProgressUpdate,
                        onClickElementFilter = { selectFilterImageNode(it) },
                        onSliderProgressFilter = ::onFilterProgressChanged,
                        onSliderFinishFilter = ::onFilterProgressUpdate,
                        isDotEffectVisibleBeauty = ::isBeautyChanged,
                        isDotEffectVisibleFilter = ::isFilterChanged,
                        onBackPressed = { viewModel.resetUiState() },
                        onTabSelected = { viewModel.setPage(it) },
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
