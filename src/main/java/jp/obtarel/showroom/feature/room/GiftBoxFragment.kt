/*
 * Shows a tabbed gift picker with one tab per gift group and one GiftListView page per tab. The
 * picker is built in both a portrait and a landscape layout, and the binding switches between them
 * by orientation. Gift groups and user gifts are read from a GiftViewModel shared with the nearest
 * GiftViewModelHost ancestor. Choosing a gift marks it in those groups, stores it in the view
 * model and opens the bulk count selector. Coroutines push balances, free gift counts and selector
 * visibility into the binding, while Compose content draws the count selector and the intro and
 * caution dialogs from view model state. Each orientation's tabs are set up once, and a rotation
 * carries the selected tab over after a delay.
 */
package jp.obtarel.showroom.feature.room

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.PagerAdapter
import app.room.ui.InjectableComponentActivity as BaseInjectedFragment
import com.google.android.material.tabs.TabLayout
import app.room.gift.BulkGiftCautionDialog
import app.room.gift.GiftBulkCountSelector
import app.room.gift.BulkGiftFeatureIntroDialog as BulkGiftIntroDialog
import app.databinding.FragmentGiftBoxBinding
import helper.ScreenHelper
import app.util3.UserHelper
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Gift
import jp.obtarel.showroom.data.source.remote.net.value.GiftList
import jp.obtarel.showroom.data.source.remote.net.value.UserGift
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import app.hilt.ShowGoldDialog as PurchaseDialogFragment
import app.room.viewmodel.GiftViewModel
import viewmodel.GiftViewModelHost

/**
 * Pages report selections through GiftSelectionListener, and the global layout callback is used
 * once to scroll the tab strips.
 */
class GiftBoxFragment : BaseInjectedFragment(), GiftListView.GiftSelectionListener, ViewTreeObserver.OnGlobalLayoutListener {

    // 親階層の GiftViewModelHost と ViewModel を共有する
    private val viewModel: GiftViewModel by viewModels(ownerProducer = {
        var parent: Fragment? = parentFragment
        while (parent != null && parent !is GiftViewModelHost) {
            parent = parent.parentFragment
        }
        (parent as? GiftViewModelHost) as ViewModelStoreOwner
    })
    private val app: App by lazy { requireActivity().applicationContext as App }
    /**
     * Pager pages keyed by position: added in instantiateItem, removed in destroyItem, and
     * released and cleared in onDestroyView.
     */
    private val giftListViews = SparseArray<GiftListView>()
    /**
     * Main-thread handler for the delayed notify and rotation callbacks; onDestroyView drops all
     * pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Set only while onLayoutChanged reselects tabs, so carrying a tab across a rotation
            // does not close the selector.
            if (updatingTabs) return
            viewModel.hideBulkGiftCountSelector()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }
    private val pagerAdapter = GiftTabAdapter()
    /**
     * Screen size is captured once, so both tab widths come from the same numbers whatever the
     * current orientation.
     */
    private val tabSize by lazy {
        Size(
            ScreenHelper.getScreenWidth(requireContext()),
            ScreenHelper.getScreenHeight(requireContext())
        )
    }
    /**
     * The short side minus the tab height, divided by 3.6. For example, 1080 px and a 120 px tab
     * height give (1080 - 120) / 3.6 = 266 px.
     */
    private val portraitTabWidth: Int by lazy {
        val tabHeight = resources.getDimension(R.dimen.gift_tab_height)
        ((min(tabSize.width, tabSize.height) - tabHeight) / 3.6).toInt()
    }
    /**
     * The long side minus the tab height, divided by 8.6. For example, 1920 px and 120 px give
     * 1800 / 8.6 = 209 px.
     */
    private val landscapeTabWidth: Int by lazy {
        val tabHeight = resources.getDimension(R.dimen.gift_tab_height)
        ((max(tabSize.width, tabSize.height) - tabHeight) / 8.6).toInt()
    }

    /**
     * Not assigned in this class. It must be set before the collectors in onViewCreated run,
     * because reading an unset lateinit throws.
     */
    lateinit var userHelper: UserHelper

    /**
     * The ArrayList constructor copies only the list, so the group objects are the ones
     * giftGroups() returned; markSelectedGift changes their flags in place.
     */
    private lateinit var giftGroups: ArrayList<GiftList.GiftGroup>
    private lateinit var userGifts: SparseArray<UserGift>

    private lateinit var binding: FragmentGiftBoxBinding
    private var listener: Listener? = null
    /**
     * The orientation last applied, so configuration changes that keep the same orientation do
     * nothing.
     */
    private var orientation: Int = 0

    /**
     * Handed to every page in instantiateItem. It is set in onCreate and cleared in onDestroy.
     */
    private var selectionListener: GiftListView.GiftSelectionListener? = null

    // ギフト選択後は購入ボタンからのダイアログを開かない
    private var bulkGiftPending = false

    private var isEventJoined: Boolean = false

    /**
     * Overwritten from arguments in onCreate; getBoolean yields false if the key is missing.
     */
    private var viewPurchaseButton: Boolean = true

    /**
     * Makes onGlobalLayout act only on the first layout pass of this fragment instance.
     */
    private var globalLayoutDone = false
    /**
     * One flag per orientation, so each layout's pager and tabs are wired only once.
     */
    private var portraitTabsReady = false
    private var landscapeTabsReady = false
    private var focusRequested = false
    private var updatingTabs = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments, so instances must come from newInstance. The groups and gifts are
        // read here, before load() is called in onViewCreated.
        giftGroups = ArrayList(viewModel.giftGroups())
        userGifts = viewModel.userGifts()
        selectionListener = this
        viewPurchaseButton = requireArguments().getBoolean(ARG_VIEW_PURCHASE_BUTTON)
        isEventJoined = requireArguments().getBoolean(ARG_IS_EVENT_JOINED)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGiftBoxBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Showing the selector updates bulkGiftCountState, and the visibility collector in
     * onViewCreated then shows both selector views.
     */
    override fun onGiftSelected(gift: Gift) {
        markSelectedGift(gift)
        viewModel.set(gift)
        viewModel.showBulkGiftCountSelector()
    }

    /**
     * Opens from the purchase buttons. Once onGiftBulkSelected sets bulkGiftPending, nothing in
     * this class clears it, so the dialog stays blocked for this instance.
     */
    private fun showBulkGiftDialog() {
        if (bulkGiftPending) {
            return
        }
        PurchaseDialogFragment.newInstance().showOnce(childFragmentManager)
    }

    /**
     * For a non-bulk pick, the listener is told 100 ms later through the handler; onDestroyView
     * drops that callback if the view goes first.
     */
    fun onGiftBulkSelected(gift: Gift, isBulkGift: Boolean) {
        bulkGiftPending = true
        markSelectedGift(gift)
        if (!isBulkGift) {
            handler.postDelayed({
                notifyGiftsChanged()
            }, 100)
        }
    }

    /**
     * Reads the selector visibility at this moment. If the selector is hidden, bulk is false: the
     * gift is only marked, and onGiftsChanged fires 100 ms later. If it is visible, the gift is
     * also stored in the view model.
     */
    override fun onGiftBulkRequest(gift: Gift) {
        val bulk = viewModel.bulkGiftCountState().value.isVisible
        if (bulk) {
            markSelectedGift(gift)
            viewModel.set(gift)
        }
        onGiftBulkSelected(gift, bulk)
    }

    /**
     * Only the first call scrolls the parent to the focused gift, so later pages do not take
     * focus.
     */
    override fun onGiftFocused(selectedGiftView: View) {
        if (!focusRequested) {
            selectedGiftView.parent.requestChildFocus(selectedGiftView, selectedGiftView)
            focusRequested = true
        }
    }

    /**
     * Listeners and pending callbacks are removed before the adapters are detached and the pages
     * released. Hiding the selector resets the shared state, so the next view does not start with
     * it open.
     */
    override fun onDestroyView() {
        binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        viewModel.hideBulkGiftCountSelector()
        binding.portrait.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        binding.landscape.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        handler.removeCallbacksAndMessages(null)
        binding.portrait.viewPager.adapter = null
        binding.landscape.viewPager.adapter = null
        for (i in 0 until giftListViews.size()) {
            giftListViews.valueAt(i).release()
        }
        giftListViews.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        selectionListener = null
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host activity that implements Listener wins; otherwise the nearest ShowRoomFragment
        // ancestor is used, and the fragment throws if neither exists.
        if (context is Listener) {
            listener = context
            return
        }
        var parent: Fragment? = parentFragment
        while (parent != null && parent !is ShowRoomFragment) {
            parent = parent.parentFragment
        }
        val showRoomFragment = parent as? ShowRoomFragment
            ?: throw RuntimeException("$context must implement BaseFragment.Listener")
        listener = showRoomFragment
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Scrolls each strip so its selected tab is in view; the listener stays attached but returns
     * at once after the first run.
     */
    override fun onGlobalLayout() {
        if (globalLayoutDone) {
            return
        }

        // 選択中のタブまでスクロール位置を合わせる
        binding.portrait.tabLayout.also { tabLayout ->
            if (tabLayout.tabCount > 0) {
                tabLayout.setScrollPosition(tabLayout.selectedTabPosition, 0f, false)
            }
        }

        binding.landscape.tabLayout.also { tabLayout ->
            if (tabLayout.tabCount > 0) {
                tabLayout.setScrollPosition(tabLayout.selectedTabPosition, 0f, false)
            }
        }

        globalLayoutDone = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On a real orientation change the binding swaps layouts at once, and the tab carry-over
        // runs 500 ms later.
        if (orientation != newConfig.orientation) {
            binding.apply { isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT }
            orientation = newConfig.orientation
            handler.postDelayed({
                onLayoutChanged()
            }, 500)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads app.userHelper's current values so the balance is correct on return, even before
        // the collectors emit again.
        refreshBalance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Index of the first group holding a selected gift: a selected gift in the third group
        // gives 2, and no selection gives -1, which becomes 0.
        val groupIndex = giftGroups.indexOfFirst { giftGroup -> giftGroup.giftLists.any { it.selected } }.takeIf { it >= 0 } ?: 0

        orientation = resources.configuration.orientation
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        // Only the current orientation is wired now; the other is wired in onLayoutChanged on the
        // first rotation.
        setupTabs(isPortrait, groupIndex)

        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(this)
        binding.apply {
            this.isPortrait = isPortrait
            presenter = listener
            portrait.purchaseButton.setOnClickListener { showBulkGiftDialog() }
            landscape.purchaseButton.setOnClickListener { showBulkGiftDialog() }
            portrait.viewPurchaseButton = viewPurchaseButton
            landscape.viewPurchaseButton = viewPurchaseButton

            // The scope follows the view lifecycle, so the collectors are cancelled with the view.
            // repeatOnLifecycle is tied to the fragment lifecycle at CREATED.
            viewLifecycleOwner.lifecycleScope.launch {
                this@GiftBoxFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    launch {
                        userHelper.refreshEventsFlow.collect { refreshBalance() }
                    }
                    // 無料ギフトの所持数に変化があればpagerAdapterに伝える
                    launch {
                        // Pages are refreshed only when the free gift counts change, using the
                        // view model's current user gifts.
                        viewModel.liveCurrentUser()
                            .map { it.freeGiftCounts() }
                            .distinctUntilChanged()
                            .collect { pagerAdapter.refreshUserGifts(viewModel.userGifts()) }
                    }
                    launch {
                        userHelper.goldFlow.collect { binding.balance = it }
                    }
                    launch {
                        userHelper.expiringGoldFlow.collect { binding.secondaryBalance = it }
                    }
                    // Visibility is applied to both layouts, so a rotation shows the same selector
                    // state.
                    launch {
                        viewModel.bulkGiftCountState()
                            .map { it.isVisible }
                            .distinctUntilChanged()
                            .collect { visible ->
                                binding.portrait.giftBulkCountSelector.visibility = if (visible) View.VISIBLE else View.GONE
                                binding.landscape.giftBulkCountSelector.visibility = if (visible) View.VISIBLE else View.GONE
                            }
                    }
                }
            }
            // 数量指定セレクタ
            listOf(portrait.giftBulkCountSelector, landscape.giftBulkCountSelector).forEach {
                // Each selector's composition is disposed with the view lifecycle; both draw the
                // same state and send their actions to the view model.
                it.apply {
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
                    setContent {
                        val state by viewModel.bulkGiftCountState().collectAsStateWithLifecycle()
                        GiftBulkCountSelector(
                            showBonus = state.isExpanded,
                            gift = state.gift,
                            count = state.count,
                            isDiscounted = isEventJoined,
                            onCountSelected = viewModel::selectBulkGiftCount,
                            onBulkGiftingFreeSelected = viewModel::selectBulkGiftingFree,
                            onClosed = viewModel::hideBulkGiftCountSelector,
                        )
                    }
                }
            }
            // 数量指定の説明と確認ダイアログ
            with(gift) {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
                // The intro dialog shows while showIntro is true, and the caution dialog while
                // caution.isValid is true.
                setContent {
                    val showIntro by viewModel.showIntro().collectAsStateWithLifecycle()
                    if (showIntro) {
                        BulkGiftIntroDialog(viewModel::dismissBulkGiftIntroDialog)
                    }
                    val caution by viewModel.caution().collectAsStateWithLifecycle()
                    if (caution.isValid) {
                        BulkGiftCautionDialog(
                            caution.amount,
                            caution.item?.gift_name,
                            caution.freeGift,
                            viewModel::toggleBulkGiftCautionDoNotShowAgain,
                            viewModel::confirmBulkGiftCaution,
                            viewModel::dismissBulkGiftCaution,
                        )
                    }
                }
            }
        }
        // Called after the collectors are launched.
        viewModel.load()
    }

    private fun setupTabs(isPortrait: Boolean, initialTabIndex: Int) {
        val tabLayout =
            if (isPortrait) {
                // Returns before selecting or adding the listener if this orientation is already
                // wired, so the listener is never added twice.
                if (portraitTabsReady) return
                portraitTabsReady = true
                binding.portrait.viewPager.adapter = pagerAdapter
                binding.portrait.tabLayout
                    .also { tabLayout -> tabLayout.setupWithViewPager(binding.portrait.viewPager) }
                    .also { tabLayout -> updateTabIcons(tabLayout, isPortrait = true) }
            } else {
                if (landscapeTabsReady) return
                landscapeTabsReady = true
                binding.landscape.viewPager.adapter = pagerAdapter
                binding.landscape.tabLayout
                    .also { tabLayout -> tabLayout.setupWithViewPager(binding.landscape.viewPager) }
                    .also { tabLayout -> updateTabIcons(tabLayout, isPortrait = false) }
            }

        // getTabAt returns null for an index out of range, such as -1 from selectedTabPosition,
        // and then nothing is selected.
        val tab = tabLayout.getTabAt(initialTabIndex)
        tab?.also {
            it.select()
        }

        // プログラムからの強制的な選択時はイベントを発火しない
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    private fun notifyGiftsChanged() {
        listener?.onGiftsChanged()
    }

    // 画面の向きが変わったら、それまでの向きで選択されていたタブを引き継ぐ
    private fun onLayoutChanged() {
        // binding.isPortrait has already been switched, so the selection is read from the layout
        // just left. For example, tab 2 in landscape becomes tab 2 in portrait. The explicit
        // select covers a layout that setupTabs skipped because it was already wired.
        updatingTabs = true
        if (binding.isPortrait) {
            val selectedTabPosition = binding.landscape.tabLayout.selectedTabPosition
            setupTabs(true, selectedTabPosition)
            binding.portrait.tabLayout.getTabAt(selectedTabPosition)?.select()
        } else {
            val selectedTabPosition = binding.portrait.tabLayout.selectedTabPosition
            setupTabs(false, selectedTabPosition)
            binding.landscape.tabLayout.getTabAt(selectedTabPosition)?.select()
        }
        updatingTabs = false
    }

    /**
     * Replaces each tab's custom view with one built by the adapter and sized for the orientation.
     */
    private fun updateTabIcons(tabLayout: TabLayout?, isPortrait: Boolean) {
        tabLayout?.also {
            val tabCount = it.tabCount
            for (tabIndex in 0 until tabCount) {
                val tab = it.getTabAt(tabIndex)
                tab?.customView = pagerAdapter.getGiftGroupTab(tabIndex, isPortrait)
            }
        }
    }

    private fun markSelectedGift(gift: Gift) {
        // Posts a GiftSelectionEvent through app, then sets selected true on every entry with the
        // same gift_id, in any group, and false on all others.
        app.post(GiftSelectionDialogView.GiftSelectionEvent(gift.gift_id))

        for (giftGroup in giftGroups) {
            for (giftListVo in giftGroup.giftLists) {
                giftListVo.selected = giftListVo.gift_id == gift.gift_id
            }
        }
    }

    private fun refreshBalance() {
        // Reads the current values of app.userHelper's flows directly.
        binding.balance = app.userHelper.goldFlow.value
        binding.secondaryBalance = app.userHelper.expiringGoldFlow.value
    }

    /**
     * One adapter instance backs both pagers.
     */
    private inner class GiftTabAdapter : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Drops the page from giftListViews before releasing it, so refreshUserGifts no longer
            // reaches it.
            giftListViews.remove(position)
            val view = `object` as GiftListView
            container.removeView(view)
            view.release()
        }

        @SuppressLint("InflateParams")
        fun getGiftGroupTab(position: Int, isPortrait: Boolean): View {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.gift_tab, null)

            val text = view.findViewById<TextView>(R.id.tab_name)
            text.text = giftGroups[position].name

            val icon = view.findViewById<ImageView>(R.id.new_badge)
            icon.visibility =
                when (giftGroups[position].hasNewGifts()) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }

            val width = if (isPortrait) portraitTabWidth else landscapeTabWidth
            val layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.layoutParams = layoutParams

            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return giftGroups.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            // activity!! throws if the fragment is detached. Each page is registered by position
            // so refreshUserGifts can reach it.
            val view = GiftListView(activity!!)
            view.setItems(giftGroups[position].giftLists, userGifts, selectionListener)

            giftListViews.put(position, view)
            container.addView(view)
            return view
        }

        /**
         * Visits only the pages that exist now; a position with no group is skipped through
         * getOrNull.
         */
        fun refreshUserGifts(latestUserGifts: SparseArray<UserGift>) {
            for (i in 0 until giftListViews.size()) {
                val position = giftListViews.keyAt(i)

                val giftGroup = giftGroups.getOrNull(position)
                val giftLists = giftGroup?.giftLists
                if (giftLists != null) {
                    giftListViews.valueAt(i).refresh(latestUserGifts, giftLists)
                }
            }
        }
    }

    /**
     * Implemented by the host activity or by ShowRoomFragment; onGiftsChanged is called after a
     * non-bulk selection.
     */
    interface Listener {
        fun onGiftsChanged()
    }

    companion object {
        private const val ARG_VIEW_PURCHASE_BUTTON = "ARG_VIEW_PURCHASE_BUTTON"
        private const val ARG_IS_EVENT_JOINED = "ARG_IS_EVENT_JOINED"

        @JvmStatic
        fun newInstance(viewPurchaseButton: Boolean, isEventJoined: Boolean): GiftBoxFragment {
            return GiftBoxFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_VIEW_PURCHASE_BUTTON, viewPurchaseButton)
                    putBoolean(ARG_IS_EVENT_JOINED, isEventJoined)
                }
            }
        }
    }
}
