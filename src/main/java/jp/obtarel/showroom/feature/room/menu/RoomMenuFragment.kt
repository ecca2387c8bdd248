/*
 * Runs a room's menu, which is a collapsing app bar header over a ViewPager of tab pages with a
 * tab strip. On view creation it reads the coordinator behaviors, measures the display, sizes the
 * touch-through container and starts collectors on LiveDataStore and three view models. setupTabs
 * must first be called from outside; if no profile or view exists yet it leaves a pending flag
 * that the profile collector uses to retry. Data updates notify the pager adapter and are
 * rebroadcast to the pages as events on the app event bus. For non-owners the header offset is
 * animated to reveal the tabs, after which the live page may be selected.
 */
package jp.obtarel.showroom.feature.room.menu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import app.databinding.RoomMenuFragmentBinding
import org.greenrobot.eventbus.Subscribe
import app.fragment.autoCleared
import app.room.injection.HiltFragmentBase
import app.room.injection.RoomMenuPagerAdapter
import app.room.injection.RoomMenuViewModel
import app.room.viewmodel.JallaTecViewModel
import app.room.viewmodel.FanBoostHost
import app.room.viewmodel.RoomViewModel
import app.room.viewmodel.RoomViewModelOwner
import app.util3.DeviceUtils
import app.room.ui.LiveStateChangedEvent
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.data.source.remote.net.value.StageUserList
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Instances are made through builder(), so the arguments carry "is_owner", which onCreate reads
 * into isOwner.
 */
class RoomMenuFragment : HiltFragmentBase() {

    private var binding by autoCleared<RoomMenuFragmentBinding>()

    @Inject
    lateinit var liveDataStore: LiveDataStore

    private val menuViewModel by viewModels<RoomMenuViewModel>()
    /**
     * Scoped to the nearest ancestor fragment implementing RoomViewModelOwner so that it shares
     * that instance; with no such ancestor the fragment gets its own instance.
     */
    private val profileViewModel by viewModels<RoomViewModel>(
        ownerProducer = { parentViewModelOwner() ?: this }
    )
    /**
     * Same lookup as above, but stopping at the nearest FanBoostHost ancestor.
     */
    private val liveViewModel by viewModels<JallaTecViewModel>(
        ownerProducer = { parentFanBoostOwner() ?: this }
    )

    private val appInstance: App
        get() = requireActivity().applicationContext as App

    private var appBarLayout: AppBarLayout? = null
    private var viewPager: ViewPager? = null
    private var roomMenuTabView: RoomMenuTabView? = null
    private var menuContainer: View? = null

    private var isOwner = false
    /**
     * True only while a setupTabs call is waiting for a profile or a view; the profile collector
     * retries setupTabs only when this is set.
     */
    private var isProfileInitialized = false
    private var offsetAnimator: ValueAnimator? = null
    /**
     * Set once the header animation finishes, or at once for owners; after that, setupTabs jumps
     * to page 1 instead of collapsing and animating the header.
     */
    private var selectedLiveTabFlag = false
    private var pagerAdapter: RoomMenuPagerAdapter? = null
    private var listenerBehavior: AppBarLayout.ScrollingViewBehavior? = null
    private var onlyDecreaseOffsetToHeaderBehavior: AppBarLayout.Behavior? = null
    private var isPortrait = true

    // Shorter and longer side of the display
    private var screenWidth = 0
    private var screenHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isOwner = it.getBoolean("is_owner")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates with the activity as context rather than the context the inflater came with.
        val clonedInflater = inflater.cloneInContext(requireActivity())

        binding = RoomMenuFragmentBinding.inflate(clonedInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appBarLayout = binding.appBar
        viewPager = binding.viewPager
        roomMenuTabView = binding.roomMenuTab
        menuContainer = binding.touchThrough

        // Both casts throw if the layout does not attach a ScrollingViewBehavior to the pager and
        // an AppBarLayout.Behavior to the app bar.
        listenerBehavior =
            (viewPager?.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.ScrollingViewBehavior
        onlyDecreaseOffsetToHeaderBehavior =
            (appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior

        // Allowing drag always lets the user move the header by touching the app bar itself, not
        // only by scrolling a page.
        onlyDecreaseOffsetToHeaderBehavior?.setDragCallback(object :
            AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })

        // The sides are stored orientation-free: a 2340x1080 reading gives screenWidth 1080 and
        // screenHeight 2340.
        val point = displaySize
        screenWidth = point.x.coerceAtMost(point.y)
        screenHeight = point.x.coerceAtLeast(point.y)

        updateMinHeight()
        // Reapplies the sizing now that menuContainer is bound; the earlier onOrientationChanged
        // calls returned before it was set.
        onOrientationChanged(isPortrait)
        setupInsets()
        observeViewModels()
    }

    /**
     * On Android 11+ the activity display may be null, in which case the point stays (0, 0).
     */
    private val displaySize: Point
        get() {
            val size = Point()
            if (DeviceUtils.isAndroid11OrLater()) {
                requireActivity().display?.getSize(size)
            } else {
                requireActivity().windowManager.defaultDisplay.getSize(size)
            }
            return size
        }

    /**
     * Walks up the parent chain; a Fragment is already a ViewModelStoreOwner, so null comes back
     * only when no ancestor implements RoomViewModelOwner.
     */
    private fun parentViewModelOwner(): ViewModelStoreOwner? {
        var owner: Fragment? = parentFragment
        while (owner != null && owner !is RoomViewModelOwner) {
            owner = owner.parentFragment
        }
        return owner as? ViewModelStoreOwner
    }

    private fun parentFanBoostOwner(): ViewModelStoreOwner? {
        var owner: Fragment? = parentFragment
        while (owner != null && owner !is FanBoostHost) {
            owner = owner.parentFragment
        }
        return owner as? ViewModelStoreOwner
    }

    override fun onResume() {
        super.onResume()
        // Event handlers marked @Subscribe only receive events between onResume and onPause.
        appInstance.eventBus.register(this)
    }

    override fun onPause() {
        appInstance.eventBus.unregister(this)
        super.onPause()
    }

    /**
     * tabIndex keys the adapter's page cache; a reselected tab that has no cached page does
     * nothing.
     */
    @Subscribe
    fun onCurrentTabSelectedEvent(event: RoomMenuTabView.CurrentTabSelectedEvent) {
        pagerAdapter?.fragmentCache?.get(event.tabIndex)?.scrollToTop()
    }

    /**
     * An owner going live is moved to page 1; viewers are moved there from the animation's end
     * callback instead.
     */
    @Subscribe
    fun onLiveStateChangedEvent(event: LiveStateChangedEvent) {
        if (event.isOnLive && isOwner) {
            viewPager?.currentItem = 1
        }
    }

    /**
     * Cancels the animator first so its callbacks don't run against views being torn down, then
     * drops all view and behavior references.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        offsetAnimator?.let {
            it.cancel()
            offsetAnimator = null
        }

        appBarLayout = null
        viewPager = null
        roomMenuTabView = null
        menuContainer = null
        onlyDecreaseOffsetToHeaderBehavior = null
        listenerBehavior = null
        pagerAdapter = null
    }

    /**
     * Container height is the long side minus the menu min height and both system bars, e.g. 2340
     * − 200 − 80 − 48 = 2012 px.
     */
    fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.touchThrough) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val height =
                screenHeight - resources.getDimensionPixelSize(R.dimen.room_menu_min_height) - systemBars.top - systemBars.bottom
            val layoutParams = view.layoutParams
            layoutParams.height = height
            view.layoutParams = layoutParams
            view.requestLayout()
            insets
        }
    }

    /**
     * The coroutine collectors run only while the view is STARTED and restart on each start; the
     * LiveData observers are tied to the view lifecycle.
     */
    private fun observeViewModels() {
        val lifecycleOwner = viewLifecycleOwner

        lifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // A non-null profile retries only a deferred setupTabs, so a setup that has
                    // already run is not redone on every profile change.
                    liveDataStore.profileFlow.filterNotNull().collect { _ ->
                        if (isProfileInitialized) {
                            setupTabs()
                        }
                    }
                }
                launch {
                    // Bubble text priority: the mission announcement first, then a positive
                    // rewards count, otherwise the bubble is cleared.
                    menuViewModel.uiState.collect { state ->
                        binding.roomMenuTab.apply {
                            showCyteRaBubble(
                                state.cyteRaTabBubbleType,
                                state.event
                            )
                            setVsBubbleType(state.sellaTiaBubbleType)
                            if (state.isShowMissionFeatureAnnouncement) {
                                setTextBubbleText(requireContext().getString(R.string.L_MISSION_NEW_FEATURE))
                            } else if (state.remainingRewardsCount > 0) {
                                setTextBubbleText(
                                    requireContext().getString(
                                        R.string.L_MISSION_REWARDS_COUNT,
                                        state.remainingRewardsCount.toString()
                                    )
                                )
                            } else {
                                setTextBubbleText(null)
                            }
                        }
                    }
                }
                launch {
                    profileViewModel.roomProfile.collect { profile ->
                        profile?.let { postProfileUpdate(it) }
                    }
                }
                // The room's batch brings the rankings after the pages may have been built; each
                // one goes on to the room info page's fan ranking and stage list.
                launch { liveDataStore.summaryRankingFlow.filterNotNull().collect { postSummaryRankingUpdate() } }
                launch { liveDataStore.stageUserListFlow.filterNotNull().collect { postStageUserListUpdate() } }
            }
        }

        profileViewModel.showGrade.observe(viewLifecycleOwner) { showGrade ->
            postShowGradeUpdate(showGrade)
        }

        // roomChanged only signals the change; the room itself is read from liveViewModel.room and
        // skipped when null.
        liveViewModel.roomChanged.observe(viewLifecycleOwner) {
            liveViewModel.room?.let { jallaTec ->
                postJallaTecUpdate(jallaTec)
            }
        }
    }

    /**
     * Can be called before the view exists; see isProfileInitialized.
     */
    fun setupTabs() {
        // A missing profile, or a call before the view exists, defers setup. The profile flow
        // collector retries once the view is started and a profile is there.
        val profile = liveDataStore.profile
        val pager = viewPager
        if (profile == null || pager == null) {
            isProfileInitialized = true
            return
        }

        // Clearing the flag stops the profile collector from re-running setup.
        isProfileInitialized = false

        // The adapter is created once per view; pagerAdapter is cleared in onDestroyView and the
        // new pager starts without one.
        if (pager.adapter == null) {
            val adapter =
                RoomMenuPagerAdapter(requireActivity(), isOwner, liveDataStore, childFragmentManager)
            pagerAdapter = adapter
            pager.adapter = adapter
        }

        roomMenuTabView?.setupWithViewPager(pager)
        roomMenuTabView?.setProfile(profile)

        // On a repeat setup, go straight to page 1; otherwise collapse the header fully (offset =
        // −totalScrollRange) and let the animation pull it partway back.
        if (selectedLiveTabFlag) {
            pager.currentItem = 1
        } else {
            appBarLayout?.let { layout ->
                onlyDecreaseOffsetToHeaderBehavior?.setTopAndBottomOffset(-layout.totalScrollRange)
            }
            animateTabOffset()
        }
        menuViewModel.markAnnouncementShown()
    }

    /**
     * Owners skip the animation and only set the flag, so later setups open page 1 directly.
     */
    fun animateTabOffset() {
        if (isOwner) {
            selectedLiveTabFlag = true
            return
        }

        // A run still pending in its start delay counts as started, so it is cancelled too before
        // a new one replaces it.
        if (offsetAnimator?.isStarted == true || offsetAnimator?.isRunning == true) {
            offsetAnimator?.cancel()
            offsetAnimator = null
        }

        // Animates from the current offset to the negative initial offset, e.g. from −600 to −240
        // px, over 700 ms after a 500 ms delay.
        offsetAnimator = ValueAnimator.ofInt(
            onlyDecreaseOffsetToHeaderBehavior?.topAndBottomOffset ?: 0,
            -resources.getDimensionPixelOffset(R.dimen.room_menu_tab_initial_offset)
        ).apply {
            duration = 700L
            startDelay = 500L
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // Detaches this listener when the run is cancelled; onAnimationEnd below is what
                // selects the live page and sets selectedLiveTabFlag.
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    offsetAnimator?.removeListener(this)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // A viewer whose room is on live is moved to page 1; the flag is set whether
                    // or not that happens.
                    if (!isOwner) {
                        val currentProfile = liveDataStore.profile
                        if (currentProfile != null && currentProfile.is_onlive) {
                            viewPager?.currentItem = 1
                        }
                    }
                    selectedLiveTabFlag = true
                }
            })
            // Each frame pushes the animated value straight into the header behavior's offset.
            addUpdateListener { animation ->
                onlyDecreaseOffsetToHeaderBehavior?.setTopAndBottomOffset(animation.animatedValue as Int)
            }
        }

        offsetAnimator?.start()
    }

    /**
     * Each post method below refreshes the adapter before broadcasting, so the pages get the event
     * after the adapter has been notified.
     */
    fun postJallaTecUpdate(jallaTec: JallaTecRoom) {
        pagerAdapter?.notifyDataSetChanged()
        appInstance.postEvent(JallaTecUpdatedEvent(jallaTec))
    }

    /**
     * Sends a new list holding the on-live rooms, not the list returned by getOnlives.
     */
    fun postOtherLivesUpdate() {
        pagerAdapter?.notifyDataSetChanged()
        val onlives = liveDataStore.getOnlives()
        val other = ArrayList(onlives)
        appInstance.postEvent(OtherLivesUpdatedEvent(other))
    }

    fun postProfileUpdate(profile: RoomProfile) {
        pagerAdapter?.notifyDataSetChanged()
        appInstance.postEvent(ProfileUpdatedEvent(profile))
    }

    fun postShowGradeUpdate(grade: ShowGrade) {
        pagerAdapter?.notifyDataSetChanged()
        appInstance.postEvent(ShowGradeUpdateEvent(grade))
    }

    fun postStageUserListUpdate() {
        pagerAdapter?.notifyDataSetChanged()
        // The adapter is still notified when there is no stage list; only the event is skipped.
        val stageUserList = liveDataStore.stageUserList ?: return
        appInstance.postEvent(StageUserListUpdateEvent(stageUserList))
    }

    fun postSummaryRankingUpdate() {
        pagerAdapter?.notifyDataSetChanged()
        val summaryRanking = liveDataStore.summaryRanking ?: return
        appInstance.postEvent(SummaryRankingUpdatedEvent(summaryRanking))
    }

    fun postViewerNumUpdate() {
        pagerAdapter?.notifyDataSetChanged()
        val profile = liveDataStore.profile ?: return
        appInstance.postEvent(ViewerNumUpdatedEvent(profile.view_num))
    }

    /**
     * Rebroadcasts the profile the view model already holds, if any.
     */
    fun refreshProfile() {
        profileViewModel.roomProfile.value?.let {
            postProfileUpdate(it)
        }
    }

    /**
     * No-op when there is no adapter or findSellaTiaPosition returns null.
     */
    fun selectCurrentTab() {
        val tabPosition = pagerAdapter?.findSellaTiaPosition() ?: return
        viewPager?.currentItem = tabPosition
    }

    /** Shows the tab of a page kind (RoomMenuPagerAdapter.TabInfo.fragmentCreationMode), if the room has one. */
    fun selectTab(fragmentCreationMode: Int) {
        viewPager?.currentItem = pagerAdapter?.findTabPosition(fragmentCreationMode) ?: return
    }

    /**
     * 16:9 height of 90% of the short side plus two offsets, truncated: width 1080 with offsets 30
     * and 20 gives 546.75 + 50 = 596 px.
     */
    fun updateMinHeight() {
        val minHeight =
            ((screenWidth.toFloat() * 0.9f * 9) / 16.0f + resources.getDimensionPixelSize(R.dimen.room_background_offset) + resources.getDimensionPixelSize(
                R.dimen.room_menu_tab_top_offset
            )).toInt()
        menuContainer?.minimumHeight = minHeight
    }

    /**
     * Cancels any header animation first, because the offsets it targets depend on the layout
     * being changed.
     */
    fun onOrientationChanged(newIsPortrait: Boolean) {
        offsetAnimator?.let {
            it.cancel()
            offsetAnimator = null
        }

        isPortrait = newIsPortrait

        // Before the view is bound, only the orientation is recorded.
        if (menuContainer == null) return

        val point = displaySize
        screenWidth = point.x.coerceAtMost(point.y)
        screenHeight = point.x.coerceAtLeast(point.y)

        menuContainer?.let {
            // Unlike the insets listener, this height does not subtract system bars; the next
            // insets pass resets it.
            it.layoutParams?.height =
                screenHeight - resources.getDimensionPixelSize(R.dimen.room_menu_min_height)
        }

        updateMinHeight()
        appBarLayout?.requestLayout()

        pagerAdapter?.let { adapter ->
            val cache = adapter.fragmentCache
            // This return leaves the whole method, which ends here anyway.
            if (cache == null || cache.size() == 0) return

            val size = cache.size()
            for (i in 0 until size) {
                val fragment = adapter.fragmentCache?.valueAt(i)
                if (fragment != null) {
                    val currentItem = viewPager?.currentItem
                    // A page counts as selected when the cache entry at the pager's current item
                    // is that same page.
                    val selected = if (currentItem != null) {
                        adapter.fragmentCache?.get(currentItem) == fragment
                    } else {
                        false
                    }
                    // Every cached page is told the new orientation, not just the visible one.
                    fragment.onLayoutChanged(isPortrait, selected)
                }
            }
        }
    }

    /**
     * build() copies both values into the new fragment's arguments.
     */
    data class Builder(var isOwner: Boolean = false, var roomId: Int = 0) {

        fun setOwner(owner: Boolean): Builder {
            this.isOwner = owner
            return this
        }

        fun setRoomId(roomId: Int): Builder {
            this.roomId = roomId
            return this
        }

        fun build(): RoomMenuFragment {
            return createFragment(this)
        }
    }

    /**
     * The event classes below carry the payloads the post methods send over the app event bus to
     * the menu pages.
     */
    data class JallaTecUpdatedEvent(val jallaTecRoom: JallaTecRoom)

    data class ProfileUpdatedEvent(val roomProfile: RoomProfile)

    data class OtherLivesUpdatedEvent(val onLives: ArrayList<RoomInfo>)

    data class SummaryRankingUpdatedEvent(val summaryRanking: SummaryRanking)

    data class ViewerNumUpdatedEvent(val viewerNum: Int)

    data class ShowGradeUpdateEvent(val showGrade: ShowGrade)

    class EmptyEvent()

    data class StageUserListUpdateEvent(val stageUserList: StageUserList)

    companion object {
        @JvmStatic
        fun builder(): Builder {
            return Builder()
        }

        /**
         * The "is_owner" key here must match the one read in onCreate.
         */
        private fun createFragment(builder: Builder): RoomMenuFragment {
            val fragment = RoomMenuFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_owner", builder.isOwner)
            bundle.putInt("room_id", builder.roomId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
