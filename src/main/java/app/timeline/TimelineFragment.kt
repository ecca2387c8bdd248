/*
 * Shows a room's timeline as switchable tabs, driven entirely by the view model's UI state. Each
 * state emission lazily creates one TimelineView per tab listed in the state, plus a hidden
 * translated-comment view when the translate flag is set, and adds them all to one shared
 * container. The same pass toggles visibility and selection through updateTabs, adds or removes a
 * disconnected overlay on the translated view, and refreshes the floating buttons. Tab clicks go
 * to the view model; clicking the tab that is already selected resets its view instead.
 * Orientation reported by onLayoutChanged decides whether the visible view animates updates.
 */
package app.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import analytics.AppLogger
import app.databinding.RoomMenuTimeLineBinding
import app.fragment.autoCleared
import app.room.injection.HiltMenuPageBase
import app.room.menu.ToggleStateStore
import app.ui.ext.ViewUtils
import app.util3.UserHelper
import jp.obtarel.showroom.common.logger.applog.log.ViewLog
import jp.obtarel.showroom.feature.room.menu.timeline.TimelineView
import jp.obtarel.showroom.feature.room.menu.timeline.compose.ElleLorDisconnectedView
import kotlinx.coroutines.launch

class TimelineFragment : HiltMenuPageBase() {


    //region Variables

    private var binding: RoomMenuTimeLineBinding by autoCleared { tabs ->
        tabs.tabContent.removeAllViews()
    }

    private val viewModel: TimelineViewModel by viewModels()
    lateinit var pendingLoader: UserHelper

    /**
     * Lateinit, so it must be assigned before the first state emission or onTabSelected, otherwise
     * updateFloatingButtons throws UninitializedPropertyAccessException.
     */
    lateinit var floatingButtonsController: ToggleStateStore

    /**
     * The tab views stay null until the state collector creates them and become null again in
     * onDestroyView, which is why every access uses a safe call.
     */
    private var timelineAll: TimelineView? = null
    private var timelinePurchase: TimelineView? = null
    private var timelineTranslated: TimelineView? = null
    private var timelineComment: TimelineView? = null
    private var timelineGift: TimelineView? = null
    /**
     * Non-null only while the overlay is attached inside timelineTranslated; showTranslateView
     * checks it so repeated failures never stack overlays.
     */
    private var translateDisconnectedView: View? = null

    /**
     * The fragment assumes portrait until onLayoutChanged reports otherwise.
     */
    private var portrait: Boolean = true

    //endregion

    //region Accessors

    private val roomId: Int
        get() = viewModel.uiState.value.roomId

    /**
     * Reads the latest state value at call time rather than any value passed into updateTabs.
     */
    private val currentTab: TimelineTab
        get() = viewModel.uiState.value.selectedTab

    /**
     * Returns the state's comment-translate flag, which decides between the default filter and no
     * filters.
     */
    private fun shouldShowShopButton(): Boolean {
        return viewModel.uiState.value.isShowCommentTranslateButton
    }

    /**
     * Does nothing in landscape, so the floating buttons keep whatever filter they had until the
     * layout is portrait again.
     */
    private fun updateFloatingButtons() {
        if (this.portrait) {
            if (shouldShowShopButton()) {
                floatingButtonsController.setDefaultFilter()
            } else {
                floatingButtonsController.clearFilters()
            }
        }
    }

    //endregion
    //region Render

    fun updateTabs(
        tabs: List<TimelineTab>,
        currentTab: TimelineTab,
        currentCommentTabContent: CommentLogView
    ) {
        // Each existing view is visible only when its tab is current. Views that are not yet
        // created are skipped, and the tab's selected state is still set.
        timelineAll?.let {
            ViewUtils.setVisible(it, TimelineTab.ALL == currentTab)
        }
        binding.tabHome.isSelected = TimelineTab.ALL == currentTab

        timelineGift?.let {
            ViewUtils.setVisible(it, TimelineTab.GIFT == currentTab)
        }
        binding.tabNotice.isSelected = TimelineTab.GIFT == currentTab

        // The purchase view and button are touched only when the tab is listed, so an unlisted
        // tab's selected state stays unchanged.
        val tabHistory = TimelineTab.PURCHASE_HISTORY
        if (tabs.contains(tabHistory)) {
            timelinePurchase?.let {
                ViewUtils.setVisible(it, tabHistory == currentTab)
            }
            binding.tabHistory.isSelected = tabHistory == currentTab
        }

        // The comment tab hosts two views, and the sub-view choice picks at most one of them. With
        // COMMENT and TRANSLATED_COMMENT but no translated view created, neither comment view is
        // shown.
        binding.tabFollow.isSelected = TimelineTab.COMMENT == currentTab
        timelineComment?.let {
            ViewUtils.setVisible(
                it,
                TimelineTab.COMMENT == currentTab && currentCommentTabContent == CommentLogView.COMMENT
            )
        }
        timelineTranslated?.let {
            ViewUtils.setVisible(
                it,
                TimelineTab.COMMENT == currentTab && currentCommentTabContent == CommentLogView.TRANSLATED_COMMENT
            )
        }
        // Animation flags follow visibility, so they are recomputed after every visibility change.
        updateAnimatedUpdates()
    }

    /**
     * Sends one ViewLog per tab, tagged with the room id from state. Both values are read when the
     * method runs.
     */
    private fun logTabView() {
        when (currentTab) {
            TimelineTab.ALL -> {
                AppLogger.sendLog(
                    ViewLog(
                        "in_the_room.timeline", "room_id", roomId
                    )
                )
            }

            TimelineTab.GIFT -> {
                AppLogger.sendLog(
                    ViewLog(
                        "in_the_room.gift_log", "room_id", roomId
                    )
                )
            }

            TimelineTab.PURCHASE_HISTORY -> {
                AppLogger.sendLog(
                    ViewLog(
                        "in_the_room.purchase_log", "room_id", roomId
                    )
                )
            }

            TimelineTab.COMMENT -> {
                AppLogger.sendLog(
                    ViewLog(
                        "in_the_room.comment_log", "room_id", roomId
                    )
                )
            }
        }
    }

    /**
     * A second tap on the active tab resets its view. Otherwise the tab is selected through the
     * view model and then logged; the same pattern repeats for the other three tabs.
     */
    private fun onAllTabSelected() {
        if (currentTab == TimelineTab.ALL) {
            timelineAll?.reset()
        } else {
            viewModel.selectTab(TimelineTab.ALL)
            logTabView()
        }
    }

    private fun onCommentTabSelected() {
        if (currentTab == TimelineTab.COMMENT) {
            timelineComment?.reset()
        } else {
            viewModel.selectTab(TimelineTab.COMMENT)
            logTabView()
        }
    }


    private fun onGiftTabSelected() {
        if (currentTab == TimelineTab.GIFT) {
            timelineGift?.reset()
        } else {
            viewModel.selectTab(TimelineTab.GIFT)
            logTabView()
        }
    }

    /**
     * Unlike scrollToTop, a repeat tap here does reset the purchase view.
     */
    private fun onPurchaseTabSelected() {
        if (currentTab == TimelineTab.PURCHASE_HISTORY) {
            timelinePurchase?.reset()
        } else {
            viewModel.selectTab(TimelineTab.PURCHASE_HISTORY)
            logTabView()
        }
    }

    /**
     * No-op when no overlay is attached. Clearing the reference lets showTranslateView attach a
     * fresh overlay on a later failure.
     */
    private fun removeTranslateView() {
        translateDisconnectedView?.let {
            timelineTranslated?.removeView(it)
            translateDisconnectedView = null
        }
    }

    /**
     * Needs both no current overlay and an existing translated view. A Failed state that arrives
     * before the translated view exists adds nothing.
     */
    private fun showTranslateView() {
        if (translateDisconnectedView == null && timelineTranslated != null) {
            val disconnectedView = ElleLorDisconnectedView(requireContext())
            translateDisconnectedView = disconnectedView
            timelineTranslated?.addView(disconnectedView)
        }
    }

    /**
     * At most one view animates: the visible one, and only in portrait. In landscape all five
     * flags become false whatever tab is selected.
     */
    private fun updateAnimatedUpdates() {
        timelineAll?.animatedUpdateEnabled = portrait && TimelineTab.ALL == currentTab
        timelineGift?.animatedUpdateEnabled = portrait && TimelineTab.GIFT == currentTab
        timelinePurchase?.animatedUpdateEnabled =
            portrait && TimelineTab.PURCHASE_HISTORY == currentTab

        // This reads the comment sub-view from the current state, not from an updateTabs argument,
        // because onLayoutChanged also calls it.
        val commentTabContent = viewModel.uiState.value.currentCommentLogView

        timelineComment?.animatedUpdateEnabled = portrait &&
                TimelineTab.COMMENT == currentTab
                && commentTabContent == CommentLogView.COMMENT

        timelineTranslated?.animatedUpdateEnabled = portrait &&
                TimelineTab.COMMENT == currentTab
                && commentTabContent == CommentLogView.TRANSLATED_COMMENT
    }

    //endregion
    //region Fragment lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated with attachToRoot false because the fragment returns the root
        // for the framework to attach.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = RoomMenuTimeLineBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Stops animations and drops every view reference, so a recreated view hierarchy makes the
     * collector build fresh views through its null checks. For the translated view, removeAllViews
     * also detaches the overlay, so its reference is cleared too.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timelineAll?.let {
            it.stopAnimation()
            timelineAll = null
        }
        timelineComment?.let {
            it.stopAnimation()
            timelineComment = null
        }
        timelineTranslated?.let {
            it.stopAnimation()
            it.removeAllViews()
            translateDisconnectedView = null
            timelineTranslated = null
        }
        timelineGift?.let {
            it.stopAnimation()
            timelineGift = null
        }
        timelinePurchase?.let {
            it.stopAnimation()
            timelinePurchase = null
        }
    }

    /**
     * Reacts only to a real orientation change; the floating buttons are touched only while the
     * page is visible.
     */
    override fun onLayoutChanged(isPortrait: Boolean, isVisible: Boolean) {
        super.onLayoutChanged(isPortrait, isVisible)
        if (portrait != isPortrait) {
            portrait = isPortrait
            updateAnimatedUpdates()
            if (isVisible) {
                updateFloatingButtons()
            }
        }
    }

    /**
     * Unlike updateFloatingButtons, this applies the filter choice in any orientation.
     */
    override fun onTabSelected() {
        logTabView()
        if (shouldShowShopButton()) {
            floatingButtonsController.setDefaultFilter()
        } else {
            floatingButtonsController.clearFilters()
        }
    }

    /**
     * The purchase tab has no branch, so scrollToTop does nothing while it is selected.
     */
    override fun scrollToTop() {
        when (currentTab) {
            TimelineTab.ALL -> timelineAll?.reset()
            TimelineTab.COMMENT -> timelineComment?.reset()
            TimelineTab.GIFT -> timelineGift?.reset()
            else -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection runs while the view lifecycle is at least CREATED and is cancelled when that
        // view is destroyed, so it never outlives the binding it uses.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiState.collect { state: TimelineUiState ->
                    state.tabs.forEach { tab ->
                        when (tab) {
                            TimelineTab.ALL -> {
                                if (timelineAll == null) {
                                    // Each tab passes its own timelineType to TimelineView, and
                                    // every new view is appended to the shared tabContent
                                    // container.
                                    timelineAll = TimelineView(
                                        requireActivity(),
                                        isOwnRoom = state.isOwner,
                                        timelineType = 0
                                    ).also { timeline ->
                                        binding.tabContent.addView(timeline)
                                    }
                                }
                            }

                            TimelineTab.COMMENT -> {
                                if (timelineComment == null) {
                                    timelineComment = TimelineView(
                                        requireActivity(),
                                        isOwnRoom = state.isOwner,
                                        timelineType = 1
                                    ).also { timeline ->
                                        binding.tabContent.addView(timeline)
                                    }
                                }
                            }

                            TimelineTab.GIFT -> {
                                if (timelineGift == null) {
                                    timelineGift = TimelineView(
                                        requireActivity(),
                                        isOwnRoom = state.isOwner,
                                        timelineType = 2
                                    ).also { timeline ->
                                        binding.tabContent.addView(timeline)
                                    }
                                }
                            }

                            TimelineTab.PURCHASE_HISTORY -> {
                                if (timelinePurchase == null) {
                                    timelinePurchase = TimelineView(
                                        requireActivity(),
                                        isOwnRoom = state.isOwner,
                                        timelineType = 3
                                    ).also { timeline ->
                                        binding.tabContent.addView(timeline)
                                        // The purchase tab button appears only once its view
                                        // exists.
                                        ViewUtils.setVisible(binding.tabHistory, true)
                                    }
                                }
                            }
                        }
                    }
                    // The translated view starts hidden; updateTabs later shows it when the
                    // comment tab and the translated sub-view are both selected.
                    if (state.isShowCommentTranslateButton && timelineTranslated == null) {
                        timelineTranslated = TimelineView(
                            requireActivity(),
                            isOwnRoom = state.isOwner,
                            timelineType = 4
                        ).also { timeline ->
                            binding.tabContent.addView(timeline)
                            ViewUtils.setVisible(timeline, false)
                        }
                    }
                    // The overlay is updated only while the translated comment view is current.
                    // Switching elsewhere leaves the overlay as it was.
                    if (state.selectedTab == TimelineTab.COMMENT
                        && state.currentCommentLogView == CommentLogView.TRANSLATED_COMMENT
                    ) {
                        when (state.translatedCommentViewState) {
                            is TranslationState.Idle -> {
                                removeTranslateView()
                            }

                            is TranslationState.Failed -> {
                                showTranslateView()
                            }

                            // A null translation state leaves the overlay untouched.
                            null -> {}
                        }
                    }
                    // Runs after the creation steps so that views added in this same emission get
                    // their visibility and animation flags at once.
                    updateTabs(
                        tabs = state.tabs,
                        currentTab = state.selectedTab,
                        currentCommentTabContent = state.currentCommentLogView,
                    )
                    updateFloatingButtons()
                }
            }
        }


        //region Selectors
        binding.tabHome.setOnClick { onAllTabSelected() }
        // Each tab button routes to its handler, which either resets the active view or asks the
        // view model to switch tabs.
        binding.tabFollow.setOnClick { onCommentTabSelected() }
        binding.tabNotice.setOnClick { onGiftTabSelected() }
        binding.tabHistory.setOnClick { onPurchaseTabSelected() }
    }


    //endregion

    data class Builder(
        var isShopEnabled: Boolean = false,
        var roomId: Int = 0
    ) {
        /**
         * Setters mutate this instance and return it for chaining; build reads the final values.
         */
        fun setShopEnabled(isEnabled: Boolean): Builder {
            this.isShopEnabled = isEnabled
            return this
        }

        fun setRoomId(mRoomId: Int): Builder {
            this.roomId = mRoomId
            return this
        }

        /**
         * Delegates to newInstance, so builder values end up only in the fragment's arguments
         * bundle.
         */
        fun build(): TimelineFragment {
            return newInstance(this)
        }
    }

    companion object {

        /**
         * Makes the builder reachable from Java as a static call on TimelineFragment.
         */
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }

        /**
         * Values go into the arguments bundle, which the framework keeps across fragment
         * recreation, under the keys is_shop_enabled and room_id.
         */
        fun newInstance(builder: Builder): TimelineFragment {
            val timelineFragment = TimelineFragment()
            val args = Bundle()
            args.putBoolean("is_shop_enabled", builder.isShopEnabled)
            args.putInt("room_id", builder.roomId)
            timelineFragment.arguments = args
            return timelineFragment
        }
    }
}
