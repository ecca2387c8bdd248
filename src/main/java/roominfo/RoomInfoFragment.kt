/*
 * Shows a room's info page with three switchable pages (room profile, fan ranking, stage users),
 * all added as child views of one frame container. The room id travels from the Builder through
 * the fragment arguments into onCreate. onViewCreated builds each page from whatever liveDataStore
 * already holds, then shows tab 0. Between onResume and onPause the fragment is registered with
 * app.httpClient, and its @Subscribe handlers either refresh a page or add one that was missing.
 * selectTab is the one place that decides which page is visible and which tab is marked selected.
 */
package roominfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.RoomEventTracker
import analytics.AppLogger
import analytics.toRoomEventParam
import app.fragment.autoCleared
import app.room.menu.ToggleStateStore
import app.ui.ext.setVisibleOrGone
import app.room.injection.HiltMenuPageBase
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.logger.applog.log.ViewLog
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.data.source.remote.net.value.StageUserList
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking
import app.databinding.RoomInfoMenuBinding
import jp.obtarel.showroom.feature.profile.ProfileDialogFragment
import jp.obtarel.showroom.feature.profile.view.RoomProfileInMenuView
import jp.obtarel.showroom.feature.room.LiveDataStore
import jp.obtarel.showroom.feature.room.ralvador.RalvaDorDialogFragment
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment
import jp.obtarel.showroom.feature.room.menu.StageUserListView
import jp.obtarel.showroom.feature.room.menu.room_info.FanRankingView
import feature.medal.MedalDetailDialogFragment
import room.listener.RoomListener
import org.greenrobot.eventbus.Subscribe

class RoomInfoFragment : HiltMenuPageBase() {

    companion object {
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }

        /**
         * Stores the builder's id under room_id, the key onCreate reads back; a builder whose
         * setRoomId was never called yields 0.
         */
        private fun createFragment(builder: Builder): RoomInfoFragment {
            return RoomInfoFragment().apply {
                arguments = Bundle().apply {
                    putInt("room_id", builder.getRoomId())
                }
            }
        }
    }

    /**
     * setRoomId returns the same instance so calls chain, as in
     * newBuilder().setRoomId(id).build().
     */
    data class Builder(
        private var roomId: Int = 0,
    ) {
        fun setRoomId(roomId: Int): Builder {
            this.roomId = roomId
            return this
        }

        fun getRoomId(): Int {
            return roomId
        }

        fun build(): RoomInfoFragment {
            return createFragment(this)
        }
    }

    /**
     * When the binding is cleared, the views added to frameContainer are removed so they do not stay
     * attached to the old layout.
     */
    private var binding: RoomInfoMenuBinding by autoCleared(onClear = { it.frameContainer.removeAllViews() })
    /**
     * Null until addRoomProfileView runs from onViewCreated with a stored profile; profile, grade
     * and JallaTec events only update it and never create it.
     */
    private var profileView: RoomProfileInMenuView? = null
    /**
     * Created on the first ranking data, from onViewCreated or the first event; later data goes to
     * the existing view.
     */
    private var fanRankingView: FanRankingView? = null
    private var stageUserListView: StageUserListView? = null
    private var roomId = 0
    /**
     * -1 means no tab chosen yet; 0 is profile, 1 fan ranking, 2 stage users.
     */
    private var selectedTab = -1
    private var isFavorite = false
    /**
     * Both must be assigned before onViewCreated and onTabUnselected run, or these throw.
     */
    lateinit var liveDataStore: LiveDataStore
    lateinit var floatingButtonsController: ToggleStateStore
    /**
     * Built from the latest RoomProfile; while null, every tracking call made through it is
     * skipped.
     */
    private var profileController: RoomEventTracker? = null

    /**
     * Throws when the fragment is not attached, as requireContext does.
     */
    private val app: App
        get() = requireContext().applicationContext as App

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, roomId stays 0.
        arguments?.let {
            roomId = it.getInt("room_id", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RoomInfoMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        // Pairs with register in onResume, so this page is registered only while resumed.
        app.httpClient.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        app.httpClient.register(this)
        // The rankings posted while another page was current did not reach this one: it takes the room's latest.
        liveDataStore.summaryRanking?.let { onSummaryRankingUpdatedEvent(RoomMenuFragment.SummaryRankingUpdatedEvent(it)) }
        liveDataStore.stageUserList?.let { onStageUserListUpdateEvent(RoomMenuFragment.StageUserListUpdateEvent(it)) }
    }

    @Subscribe
    fun onStageUserListUpdateEvent(event: RoomMenuFragment.StageUserListUpdateEvent) {
        // A list that comes after the page was built adds its view then.
        if (stageUserListView == null) addStageUserListView(event.stageUserList).also { selectTab(selectedTab) }
        else stageUserListView?.updateRanking(roomId, event.stageUserList)
    }

    @Subscribe
    fun onSummaryRankingUpdatedEvent(event: RoomMenuFragment.SummaryRankingUpdatedEvent) {
        // A newly added view is visible by default, so re-running selectTab with the current tab
        // hides it unless tab 1 is the one shown.
        if (fanRankingView == null) addFanRankingView(event.summaryRanking).also { selectTab(selectedTab) }
        else fanRankingView?.setRankingData(roomId, event.summaryRanking)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the tab already shown scrolls its page to the top instead of reselecting;
        // switching to tab 2 logs nothing, because logCurrentTab has no case for it.
        binding.tabFirst.setOnClick {
            if (selectedTab == 0) profileView?.scrollTo(0, 0)
            else {
                selectTab(0)
                logCurrentTab()
            }
        }
        binding.tabSecond.setOnClick {
            if (selectedTab == 1) fanRankingView?.scrollToTop()
            else {
                selectTab(1)
                logCurrentTab()
            }
        }
        binding.tabThird.setOnClick {
            if (selectedTab == 2) stageUserListView?.scrollToTop()
            else selectTab(2)
        }
        // Compared with true, so a missing profile or a null is_follow gives false.
        isFavorite = liveDataStore.profile?.is_follow == true
        // The profile view must be added first: the grade and JallaTec updates below write to
        // profileView and do nothing while it is null.
        liveDataStore.profile?.let {
            addRoomProfileView(it)
        }
        liveDataStore.showGrade?.let {
            updateShowGrade(it)
        }

        // Passed on even when null, which clears the view's value.
        updateJallaTecRoom(liveDataStore.getJallaTecRoom())

        // Pages are added in the order profile, fan ranking, stage users; selectTab(0) below then
        // shows only the profile.
        liveDataStore.summaryRanking?.let {
            addFanRankingView(it)
        }
        liveDataStore.stageUserList?.let {
            addStageUserListView(it)
        }

        selectTab(0)
    }

    fun updateJallaTecRoom(jallaTecRoom: JallaTecRoom?) {
        profileView?.jallaTecRoom = jallaTecRoom
    }

    @Subscribe
    fun receiveJallaTecUpdatedEvent(event: RoomMenuFragment.JallaTecUpdatedEvent) {
        updateJallaTecRoom(event.jallaTecRoom)
    }

    @Subscribe
    fun receiveProfileUpdatedEvent(event: RoomMenuFragment.ProfileUpdatedEvent) {
        profileView?.roomProfile = event.roomProfile
        profileView?.onSeeMoreClick = onSeeMoreClick
        // Replaces the tracker, so later tracking uses the newest profile.
        profileController = event.roomProfile.toRoomEventParam()
    }

    @Subscribe
    fun receiveShowGradeUpdateEvent(event: RoomMenuFragment.ShowGradeUpdateEvent) {
        profileView?.showGrade = event.showGrade
    }

    fun addRoomProfileView(roomProfile: RoomProfile) {
        // Builds nothing when detached, leaving profileView and profileController unchanged.
        val context = context ?: return
        // The listener's roomId parameter shadows the fragment's field, so the medal dialog opens
        // for the id the view passes in.
        profileView = RoomProfileInMenuView(context, object : RoomListener {
            override fun onRoomChanged(roomId: Int) {
                MedalDetailDialogFragment.newInstance(roomId, null).showDialog(childFragmentManager)
            }
        })
        profileView?.let {
            it.roomProfile = roomProfile
            it.onSeeMoreClick = onSeeMoreClick
            it.onJallaTecClick = onJallaTecClick
            binding.frameContainer.addView(it)
            profileController = roomProfile.toRoomEventParam()
        }
    }

    fun updateShowGrade(showGrade: ShowGrade) {
        // Does nothing until addRoomProfileView has set profileView.
        profileView?.showGrade = showGrade
    }

    fun addStageUserListView(stageUserList: StageUserList) {
        // requireActivity throws if the fragment is not attached.
        stageUserListView = StageUserListView(requireActivity())
            .apply {
                this.showRanking(roomId, stageUserList, false)
                // The bottom uses room_footer_margin rather than the block padding; with
                // clipToPadding false, rows can scroll into that padded area.
                setPadding(
                   resources.getDimension(R.dimen.ranking_block_padding).toInt(),
                   resources.getDimension(R.dimen.ranking_block_padding).toInt(),
                   resources.getDimension(R.dimen.ranking_block_padding).toInt(),
                   resources.getDimension(R.dimen.room_footer_margin).toInt()
                )
                clipToPadding = false
                clipChildren = false
        }

        binding.frameContainer.addView(stageUserListView)
    }

    fun addFanRankingView(summaryRanking: SummaryRanking) {
        fanRankingView = FanRankingView(requireActivity(), roomId, summaryRanking)
        binding.frameContainer.addView(fanRankingView)
    }

    fun selectTab(tab: Int) {
        // Before onCreateView or after the view is destroyed, the binding is not usable, so
        // nothing changes, not even selectedTab.
        view ?: return
        selectedTab = tab

        // For a tab of 0 to 2, exactly that tab's page shows and its button is selected; any other
        // value, such as -1, hides every page and deselects every tab.
        profileView?.setVisibleOrGone(tab == 0)
        binding.tabFirst.isSelected = tab == 0

        fanRankingView?.setVisibleOrGone(tab == 1)
        binding.tabSecond.isSelected = tab == 1

        binding.tabThird.isSelected = tab == 2
        stageUserListView?.setVisibleOrGone(tab == 2)
    }

    /**
     * Sends a log only for tabs 0 and 1; tab 0 also tracks through profileController when one is
     * set.
     */
    fun logCurrentTab() {
        when (selectedTab) {
            0 -> {
                AppLogger.sendLog(ViewLog("in_the_room.profile", "room_id", roomId))
                profileController?.trackInTheRoomEvent()
            }
            1 -> {
                AppLogger.sendLog(ViewLog("in_the_room.ranking", "room_id", roomId))
            }
        }
    }

    override fun scrollToTop() {
        super.scrollToTop()
        // Only tabs 0 and 1 scroll here; for tab 2, only the base class's scrollToTop runs.
        when (selectedTab) {
            0 -> profileView?.scrollTo(0, 0)
            1 -> fanRankingView?.scrollToTop()
        }
    }

    override fun onTabUnselected() {
        super.onTabUnselected()
        // Logs the page that was showing as this page loses focus; floatingButtonsController must
        // already be assigned.
        logCurrentTab()
        floatingButtonsController.clearFilters()
    }

    /**
     * Opens the dialog for the room id carried by the profile passed in, not for the fragment's
     * own roomId.
     */
    private val onSeeMoreClick: (RoomProfile) -> Unit = { roomProfile: RoomProfile ->
        ProfileDialogFragment.newInstance(roomProfile.room_id).showIfAbsent(childFragmentManager)
        profileController?.trackRecommendCommentView()
    }

    /**
     * Uses the fragment's roomId, which came from its arguments.
     */
    private val onJallaTecClick: () -> Unit = {
        RalvaDorDialogFragment.newInstance(roomId).showOnce(childFragmentManager)
    }

}
