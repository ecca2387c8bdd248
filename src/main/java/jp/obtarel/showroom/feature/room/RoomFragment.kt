package jp.obtarel.showroom.feature.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.repository.LiveCurrentUserRepository
import app.room.menu.FloatingButtons
import app.theme.Theme
import androidx.lifecycle.ViewModelProvider
import app.battle.BattleFeverState
import app.battle.BattleState
import app.battle.BattleType
import app.battle.RoomScreenState
import app.battle.isFendanoAuraVisible
import jp.obtarel.showroom.PlatformFunctions
import jp.obtarel.showroom.data.source.remote.net.value.EventAndSupport
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.asExpectedEvent
import jp.obtarel.showroom.feature.room.view.CollaborationOverlayView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import feature.room.store.RoomViewModel as RoomStoreViewModel
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import app.battle.MenuUiState
import app.util3.ToastHelper
import app.databinding.RoomBinding
import analytics.PendingEntryHolder
import app.net.ShowroomApi
import app.room.ui.HiltFragmentBase
import app.util3.UserHelper
import jp.obtarel.showroom.pref.BroadcastingDialogPref
import jp.obtarel.showroom.pref.SettingsPref
import jp.obtarel.showroom.pref.StreamingPref
import jp.obtarel.showroom.pref.UserPref
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay
import jp.obtarel.showroom.data.source.remote.net.value.StreamingEndpoint
import kotlinx.coroutines.Job
import app.room.ui.BcsvrRes
import app.room.ui.LiveRoomConnector
import app.room.viewmodel.ViewerCountViewModel
import androidx.fragment.app.viewModels
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.source.remote.net.value.Comment
import jp.obtarel.showroom.data.source.remote.net.value.ThrownGift
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import app.timeline.toTelmeRexCell
import jp.obtarel.showroom.data.source.remote.net.value.Gift
import jp.obtarel.showroom.data.source.remote.net.value.GiftingResponse
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment
import broadcast.menu.BroadcastFragment
import jp.obtarel.showroom.data.source.remote.net.value.VotingResult
import jp.obtarel.showroom.data.source.remote.net.value.Telop
import jp.obtarel.showroom.data.source.remote.net.value.TelopData
import room.block.LeaveRoomDialog
import androidx.lifecycle.asFlow
import app.preliminary.PreliminaryEventFragment
import app.room.FollowEvents
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.helper.DispatchHelper
import jp.obtarel.showroom.helper.DispatchHelper_
import jp.obtarel.showroom.data.source.remote.net.value.LiveFinish
import app.room.viewmodel.RoomViewModel
import app.room.viewmodel.RoomViewModelOwner
import app.room.viewmodel.UserPopupViewModel
import app.room.viewmodel.JallaTecViewModel
import app.room.viewmodel.GiftViewModel
import androidx.fragment.app.activityViewModels
import broadcast.menu.RoomRegulationViewModel
import logging.TimeLimitedPackViewModel
import app.collaboration.action.BattleAction
import app.collaboration.action.NormalRoomCollaborationAction
import app.ui.ext.isPortrait
import com.google.gson.Gson
import jp.obtarel.showroom.data.source.remote.net.value.BattleAccept
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleRanking

class RoomFragment : HiltFragmentBase(), RoomViewModelOwner, RoomFooterView.ButtonPressedListener, RoomSheetController {
    companion object {
        private const val ARG_ROOM_ID = "roomId"

        @JvmStatic
        fun builder() = Builder()
    }

    /** Posted on the app's bus when a gift is sent from the room's comment form. */
    class GiftId(val giftId: Int)

    class Builder {
        private val args = Bundle()

        fun roomId(roomId: Int) = apply { args.putInt(ARG_ROOM_ID, roomId) }

        fun build() = RoomFragment().apply { arguments = args }
    }

    val roomId: Int get() = arguments?.getInt(ARG_ROOM_ID) ?: 0

    // Set by RoomPrefBinder when HiltFragmentBase injects this fragment on attach.
    lateinit var broadcastingDialogPref: BroadcastingDialogPref

    lateinit var pendingEntryHolder: PendingEntryHolder

    /** The room's batch loader: the owner's karaoke setting comes with it. */
    lateinit var batchUseCase: BatchUseCaseImpl

    lateinit var settingsPref: SettingsPref

    lateinit var showroomApi: ShowroomApi

    lateinit var streamingPref: StreamingPref

    lateinit var userHelper: UserHelper

    lateinit var userPref: UserPref

    /** The viewer as this room knows them (name, avatar, fan level, gold and gifts), as the room's loads and posts leave it. */
    lateinit var liveCurrentUserRepository: LiveCurrentUserRepository

    /** The app's JSON mapper, which reads the live socket's frames. */
    private val objectMapper get() = (requireActivity().application as App).objectMapper

    /** Read by PlatformFunctions; null until the room's live info has been loaded. */
    var liveInfo: LiveInfo? = null

    private var isMediaServiceConnected = false

    private var isPlaying = false

    private var isEntered = false

    /** Messages added by addSystemComment, as (message, kind), oldest first. */
    val systemComments = mutableListOf<Pair<String, String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlatformFunctions.setRoomFragment(this)
        lifecycle.addObserver(roomConnector)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The room's view model (shared with the room menu) loads what it fetches for this room.
        roomViewModel.roomId = roomId
        if (userHelper.isRoomOwnerOf(roomId)) {
            // The owner's room gets the owner's footer menu (start live, telop, karaoke, effects, ...).
            if (childFragmentManager.findFragmentById(R.id.footer_container) == null) {
                childFragmentManager.beginTransaction().replace(R.id.footer_container, BroadcastFragment.newInstance(roomId)).commit()
            }
            // A room with karaoke gets the menu again with its setting, which gives it the karaoke player.
            batchUseCase.karaokeConfig.observe(viewLifecycleOwner) { config ->
                val menu = childFragmentManager.findFragmentById(R.id.footer_container)
                if (config.available() && menu?.arguments?.containsKey(BroadcastFragment.ARG_KARAOKE_CONFIG) != true) {
                    childFragmentManager.beginTransaction().replace(R.id.footer_container, BroadcastFragment.newInstance(roomId, config)).commit()
                }
            }
        } else {
            addViewerFooter(null)
            // The viewer's recommended comments for the live show above the footer once fetched.
            roomViewModel.recommendedLiveComments.observe(viewLifecycleOwner) { footerView?.setRecommendedLiveComments(it) }
            // An off-air room's footer tells of the room's next live.
            roomViewModel.nextLive.observe(viewLifecycleOwner) { next -> if (next != null) footerView?.setNextLive(getString(R.string.next_live, next.text)) }
        }
        // The room menu (profile, timeline, other lives, ...) lives in room_menu_container.
        if (childFragmentManager.findFragmentById(R.id.room_menu_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.room_menu_container, RoomMenuFragment.builder().setRoomId(roomId).build()).commitNow()
        }
        // A selling room's menu has a shop tab; its EC setting comes with the room's batch, after the menu has made
        // its tabs, so the menu is made once more with the setting in the live data.
        batchUseCase.ecRoomConfig.observe(viewLifecycleOwner) {
            // The shop's purchase log polls at the setting's interval while the room shows.
            roomConnector.roomConfig = it
            roomConnector.startRoomConfigPolling()
            // The viewer's footer lists the room's sales and coupon buttons only when made with the setting.
            if (footerView?.roomConfig == null && footerView != null) addViewerFooter(it)
            if (isShopMenuMade) return@observe
            isShopMenuMade = true
            val menu = RoomMenuFragment.builder().setRoomId(roomId).build()
            childFragmentManager.beginTransaction().replace(R.id.room_menu_container, menu).commitNow()
            menu.setupTabs()
        }
        roomViewModel.purchaseLog.observe(viewLifecycleOwner) { log -> if (log != null) showRoomFragment?.timelineManager?.addPurchaseLog(log) }
        // The comments and gifts the live had before the room was entered come with the room's load, into its timeline.
        batchUseCase.commentLog.observe(viewLifecycleOwner) { showRoomFragment?.timelineManager?.addCommentLog(it) }
        batchUseCase.giftLog.observe(viewLifecycleOwner) { showRoomFragment?.timelineManager?.addGiftLog(it) }
        // The room's gift list comes with its load into the gift view model that its gift box and timeline share.
        batchUseCase.giftList.observe(viewLifecycleOwner) { list -> showRoomFragment?.let { ViewModelProvider(it)[GiftViewModel::class.java].setGiftList(list) } }
        // The telop that comes with the room's load is the room's telop, which TelopObserver hands to the effect engine.
        batchUseCase.telop.observe(viewLifecycleOwner) { roomViewModel.setTelop(it) }
        collaborationOverlay = showRoomFragment?.collaborationOverlay
        // The video's full-screen button lays the full-screen window over the room.
        binding?.closeButton?.setOnClickListener { showRoomFragment?.showFullScreen() }
        // The floating buttons sit over the room menu, at its bottom end; its pages choose which show.
        binding?.middleFrame?.addView(
            ComposeView(requireContext()).apply { setContent { Theme { FloatingButtons() } } },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END),
        )
        startObserveJob(viewLifecycleOwner.lifecycleScope)
        viewLifecycleOwner.lifecycleScope.launch { observeNavigation() }
        roomViewModel.votingResult.observe(viewLifecycleOwner, ::showVotingResult)
        // The loader gives the polling interval after each full load of the room.
        batchUseCase.elapsedTime.observe(viewLifecycleOwner) { interval -> if (interval != null) pollRoom(interval) }
        // The poll's active-fan block is the room's fan state, which the room menu, the timeline's fan titles and the user card read;
        // its time-limited pack block is the viewer's pack purchase, which the pack button shows.
        batchUseCase.polling.observe(viewLifecycleOwner) { polling ->
            val fans = polling.jallaTec?.room
            if (fans != null) showRoomFragment?.let { ViewModelProvider(it)[JallaTecViewModel::class.java].room = fans }
            polling.timeLimitedPackPurchaseStatus?.let(timeLimitedPackViewModel::updateTimeLimitedPackPurchaseStatus)
        }
        FollowEvents.popupLiveData.observe(viewLifecycleOwner) { openRoom(it.onLiveRoom) }
        // Leaving a blocked room (FlagStateObserver's dialog) leaves the room screen.
        childFragmentManager.setFragmentResultListener("request_key_room_block_alert_dialog_fragment", viewLifecycleOwner) { _, result ->
            if (result.getSerializable("result") == LeaveRoomDialog.Result.LEAVE_ROOM) showRoomFragment?.leaveRoomReally()
        }
        roomConnector.type23EventFlow.observe(viewLifecycleOwner) { onCollaborationReceived(it) }
    }

    /** The viewer's footer, made (again) with the room's EC setting [config], and given the live it shows. */
    private fun addViewerFooter(config: EcRoomConfig?) {
        footerView?.let { binding?.leftFrame?.removeView(it) }
        val footer = ViewerFooterView_.build(requireActivity(), footerHandler, footerHandler, false, config, false)
        // RoomBinding.leftFrame is the layout's footer_container.
        binding?.leftFrame?.addView(footer)
        footerView = footer
        liveInfo?.let { footer.setLiveInfo(it) }
        footer.setCurrentUser(liveCurrentUserRepository.currentUserFlow.value, 0)
        roomViewModel.recommendedLiveComments.value?.let { footer.setRecommendedLiveComments(it) }
        roomViewModel.nextLive.value?.let { footer.setNextLive(getString(R.string.next_live, it.text)) }
        updateStatus()
    }

    /** A room picked over this one (the other-live dialog's move) opens as the showroom:///room link does. */
    private fun openRoom(room: OnLiveRoom) {
        val type = if (room.live_type == 1) DispatchHelper.RoomType.VR360 else DispatchHelper.RoomType.NORMAL
        DispatchHelper_.getInstance_(requireContext()).dispatchRoom(requireActivity(), room.roomId.toString(), type)
    }

    /** Opens the room's comment form for the current live; the form needs the room's profile. */
    fun showCommentDialog() {
        val host = parentFragment as? ShowRoomFragment ?: return
        val profile = host.liveViewModel.liveDataStore.profileFlow.value ?: return
        RoomCommentDialogFragment.newInstance("", 0, 0, 0, 0, liveInfo?.live_id ?: 0, profile, false, true)
            .apply { batchUseCase.giftList.value?.let { submitGifts(it.flatMapGiftList()) } }
            .show(childFragmentManager, "comment_dialog")
    }

    /** The comment form suggests the room's gifts from its text; a picked one goes out to this live through its own presenter. */
    override fun showSheet(callback: GiftingPresenter.GiftingView) = GiftingPresenter(requireActivity()).apply {
        setView(callback)
        setLiveInfo(this@RoomFragment.liveInfo)
        setRoomProfile(liveDataStore.profile)
    }

    override fun dismissSheet() {}

    private val footerHandler = FooterHandler()

    /**
     * The viewer footer's listener: its comment field opens the comment form, its gift button,
     * tapped with no gift picked, opens the gift box, the avatar opens the viewer's own menu
     * and the buttons their pages of the room menu.
     */
    private inner class FooterHandler : ViewerFooterViewBase.FooterListener, RoomFooterView.ButtonPressedListener {
        override fun onCommentInputClick() = showCommentDialog()
        override fun onRecommendedCommentClick(comment: RecommendedLiveComment) {
            liveInfo?.let { roomViewModel.postRecommendedLiveComment(it.live_id, comment, false) }
            footerView?.hideRecommendedComments()
        }
        override fun onAvatarClick() {
            // A logged-in viewer's own menu: their fan level in the room, their profile and avatar pages.
            if (userHelper.hasLoginSession()) SelfMenuPopupDialogFragment.newInstance(roomId).showOnce(childFragmentManager)
            else UserPopupViewModel.show(activity, userHelper.getLoginUserIdAsInt(), roomId, false)
        }
        override fun onRecommendCloseClick() {
            liveInfo?.let { roomViewModel.updateRecommendedCommentLiveId(it.live_id) }
        }
        override fun onGiftSent() {}
        override fun onGifted(gift: GiftingResponse) {}
        // A gift sent from the footer leaves the viewer with less gold or fewer gifts: the room's current user takes it, as the comment form's gifts do.
        override fun onUserChanged(user: LiveCurrentUser) { lifecycleScope.launch { liveCurrentUserRepository.setCurrentUser(user) } }
        override fun onComboStarted(currentGift: Gift, pendingCount: Int) {}
        override fun onGiftSelected(sent: Gift, activatedByButton: Boolean) {}
        override fun onComboEnd() {}
        override fun onReset() {}
        override fun onInterrupted() { (parentFragment as? ShowRoomFragment)?.showGiftBox() }
        override fun onGiftStart() {}
        override fun onButtonPressed(view: View, buttonType: Int) = openFooterPage(buttonType)
    }

    /** The owner's menu (BroadcastFragment) hands its round buttons' presses to the room, as the viewer footer does. */
    override fun onButtonPressed(view: View, buttonType: Int) = footerHandler.onButtonPressed(view, buttonType)

    /**
     * A footer button opens its page of the room menu: the timeline (2), comments (3), special
     * gifts (4) and the purchase log (11) the timeline, shop items (10) the shop, the event button
     * (12) the liver dashboard and VS (13) the VS tab. In landscape, event and VS open their
     * window on the room's left instead.
     */
    fun openFooterPage(buttonType: Int) {
        val leftWindow = showRoomFragment?.leftWindow?.takeUnless { resources.configuration.isPortrait }
        if (leftWindow != null && buttonType == 12) return leftWindow.showEventAndSupport()
        if (leftWindow != null && buttonType == 13) return leftWindow.showVs()
        val menu = childFragmentManager.findFragmentById(R.id.room_menu_container) as? RoomMenuFragment ?: return
        when (buttonType) {
            2, 3, 4, 11 -> menu.selectTab(1)
            10 -> menu.selectTab(3)
            12 -> menu.selectTab(5)
            13 -> menu.selectCurrentTab()
        }
    }

    /** Shared with the room menu (RoomViewModelOwner); its navigation events open the room's panels. */
    private val roomViewModel: RoomViewModel by viewModels()

    private suspend fun observeNavigation() {
        roomViewModel.navigationEvents.collect { event ->
            if (event == RoomViewModel.RoomUiEvent.TogglePreliminaryEventEvent) {
                togglePreliminaryEvent()
                roomViewModel.resetNavigation()
            }
        }
    }

    /** The preliminary event panel opens in preliminary_container, and closes by removing itself. */
    private fun togglePreliminaryEvent() {
        val panel = childFragmentManager.findFragmentById(R.id.preliminary_container) as? PreliminaryEventFragment
            ?: PreliminaryEventFragment.create(roomId).also {
                childFragmentManager.beginTransaction().add(R.id.preliminary_container, it).commitNow()
            }
        panel.togglePanel()
    }

    private var pollJob: Job? = null

    /**
     * As the older room's polling task: every [interval] ms while the room shows, once its live info is in, the room's
     * batch polls the room (current user, and on air its rankings, event and support).
     */
    private fun pollRoom(interval: Long) {
        pollJob?.cancel()
        pollJob = viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (true) {
                    delay(interval)
                    if (liveInfo != null) batchUseCase.loadRoom(true, roomId, userHelper.isRoomOwnerOf(roomId), true, false)
                }
            }
        }
    }

    /** The room's live socket: open while this fragment is resumed and the live info is known. */
    val roomConnector = LiveRoomConnector()

    fun onLiveInfoUpdate(info: LiveInfo) {
        val isNewLive = liveInfo?.live_id != info.live_id
        liveInfo = info
        roomConnector.liveInfo = info
        footerView?.setLiveInfo(info)
        if (footerView != null) roomViewModel.fetchRecommendLiveComments(info.live_id)
        if (isNewLive && footerView != null && info.live_status == LiveInfo.LIVE_STATUS_OFF_AIR) roomViewModel.fetchNextLive(roomId)
        if (isNewLive && footerView != null) roomViewModel.fetchTelmeRex(roomId)
        // Entering a live whose vote has ended shows that vote's result.
        if (isNewLive && info.is_voting_result) roomViewModel.fetchVotingResult(roomId)
        // Like the old room's roomMenu.show(): the menu builds its tabs once the room's profile is there.
        (childFragmentManager.findFragmentById(R.id.room_menu_container) as? RoomMenuFragment)?.setupTabs()
        updateStatus()
        roomConnector.callbacks = ConnectorCallbacks()
        roomConnector.active = true
        if (isResumed) {
            // a new live sends on its own channel
            if (isNewLive) roomConnector.disconnect()
            roomConnector.connectClient()
            roomConnector.startHeartbeat()
        }
    }

    override fun onResume() {
        super.onResume()
        if (liveInfo != null) roomConnector.startHeartbeat()
    }

    /** The live socket's timers: a pending reload refreshes the room; a heartbeat reports this viewer's presence. */
    private inner class ConnectorCallbacks : LiveRoomConnector.Callbacks {
        override fun onReloadRequested(needReloadLiveInfo: Boolean) {
            if (needReloadLiveInfo) postRoomRefresh()
        }

        override fun sendHeartbeat() {
            liveInfo?.let { guestController.sendHeartbeat(it.live_id.toLong()) }
        }

        override fun pollRoomConfig(config: EcRoomConfig) {
            liveDataStore.profile?.room_url_key?.let { roomViewModel.fetchPurchaseLogs(it) }
        }
    }

    /**
     * A voting-start frame (type 3): the live is voting with the frame's number of vote gifts ("i"), and the viewer's
     * footer, its gift put down, shows the vote on its gift button.
     */
    fun onVotingStarted(res: BcsvrRes) = setVoting(true, res.jsonObject.optInt("i", liveInfo?.voting_gift_num ?: 0))

    /** The live's vote state (on, with its number of vote gifts, or over) goes to the live info the viewer's footer shows. */
    private fun setVoting(isVoting: Boolean, votingGiftNum: Int) {
        val info = liveInfo ?: return
        info.is_voting = isVoting
        info.voting_gift_num = votingGiftNum
        footerView?.setLiveInfo(info)
        footerView?.setCurrentGift(null)
    }

    /** A telop frame (type 8) carries the owner's telop line, the room's user telop, which TelopObserver hands to the effect engine. */
    fun onTelopShown(res: BcsvrRes) {
        roomViewModel.setTelop(Telop(telops = listOf(TelopData(text = res.jsonObject.optString("telop"), type = "user"))))
    }

    /** A voting-end frame (type 4) of the live socket is the voting result, which opens over the room. */
    fun onVotingEnded(res: BcsvrRes) {
        setVoting(false, 0)
        showVotingResult(objectMapper.readValue(res.message, VotingResult::class.java))
    }

    /** The result of the live's last vote opens over the room; a result without stats opens nothing. */
    private fun showVotingResult(result: VotingResult) {
        if (result.stats == null) return
        VotingResultDialogFragment.newBuilder().setVotingResult(result).build().show(childFragmentManager, "voting_result_dialog")
    }

    /**
     * The live-finished frame (type 101): a viewer gets the other lives with the countdown to the
     * next one (the frame's LiveFinish), and, when not following the room, the offer to follow it.
     */
    fun onLiveFinished(res: BcsvrRes) {
        isLiveFinished = true
        val host = parentFragment as? ShowRoomFragment ?: return
        if (!host.liveViewModel.isOwner.value) {
            val liveFinish = objectMapper.readValue(res.message, LiveFinish::class.java)
            val otherLives = OtherLiveDialogFragment.newBuilder().setLiveFinish(liveFinish).build()
            otherLives.showIfAbsent(childFragmentManager)
            otherLives.showFooter()
        }
        val profile = host.liveViewModel.liveDataStore.profileFlow.value ?: return
        if (!profile.is_follow && !host.liveViewModel.isOwner.value) {
            FollowRecommendDialogFragment.newInstance(roomId, profile.main_name).show(childFragmentManager, "follow_recommend_dialog")
        }
    }

    /**
     * A collaboration frame of the live socket (types 22 to 28) goes to the room's store: a battle
     * invite, the battle's start (whose state then runs on), a rejected invite and the running
     * ranking to the battle; the partner's entry, mute and exit to the collaboration.
     */
    fun onCollaborationReceived(res: BcsvrRes) {
        val json = res.jsonObject
        val action = when (json.getInt("t")) {
            22 -> BattleAction.InviteReceived(json.optInt("collaboration_battle_invite_id"), json.optInt("battle_duration_seconds"), json.optInt("battle_type"))
            23 -> BattleAction.Accepted(Gson().fromJson(res.message, BattleAccept::class.java)).also { callbackHost.startUpdatingBattleState() }
            24 -> BattleAction.Rejected
            25 -> app.collaboration.action.RoomAction.CollaborationStarted(json.optInt("room_id"))
            26 -> NormalRoomCollaborationAction.UpdateCollaborationMute(json.optBoolean("is_muted"))
            27 -> BattleAction.RankingUpdated(Gson().fromJson(res.message, CollaborationBattleRanking::class.java))
            28 -> NormalRoomCollaborationAction.EndCollaboration
            else -> return
        }
        callbackHost.dispatch(action)
    }

    /** The viewer's footer shows the room's current user: their name, avatar, fan level and gold, and their gifts on its gift button. */
    fun onCurrentUserChanged(user: LiveCurrentUser) {
        footerView?.setCurrentUser(user, 0)
    }

    /** A comment frame of the live socket goes into the room's timeline. */
    fun onCommentReceived(res: BcsvrRes) {
        val comment = objectMapper.readValue(res.message, Comment::class.java)
        (parentFragment as? ShowRoomFragment)?.timelineManager?.addComment(comment)
    }

    /** A gift-log frame (type 11) goes into the room's timeline, as each entry of the gift log does. */
    fun onGiftLogReceived(res: BcsvrRes) {
        showRoomFragment?.timelineManager?.addThrownGift(objectMapper.readValue(res.message, ThrownGift::class.java))
    }

    /** A gift frame (type 2) goes into the room's timeline when it is high, or a type-1 gift in the owner's room. */
    fun onGiftReceived(res: BcsvrRes) {
        val gift = objectMapper.readValue(res.message, ThrownGift::class.java)
        if (gift.high || (userHelper.isRoomOwnerOf(roomId) && gift.gift_type == 1)) {
            showRoomFragment?.timelineManager?.addThrownGift(gift)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RoomBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.fab.listener = TimeLimitedPackClickListener(this)
        return binding.getRoot()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        PlatformFunctions.unsetRoomFragment(this)
        super.onDestroy()
    }

    fun onEnterRoom() {
        isEntered = true
        reloadRoom()
    }

    fun onMediaServiceConnected() {
        isMediaServiceConnected = true
        playCurrentEndpoint()
    }

    /** The stream chosen from the last streaming_url answer; null until one has come. */
    private var currentEndpoint: StreamingEndpoint? = null

    private var streamingUrlPolling: Job? = null

    fun setStreamingUrlPolling(job: Job) {
        streamingUrlPolling?.cancel()
        streamingUrlPolling = job
    }

    /**
     * Asks the room's view model for the room's streaming URLs again, on the main thread once the room has its view
     * (the polling loop calls from a worker); StreamingUrlObserver hands them on to the player.
     */
    fun requestStreamingUrl() {
        view?.post { roomViewModel.loadStreamingUrlList() }
    }

    private fun playCurrentEndpoint() {
        val endpoint = currentEndpoint ?: return
        (parentFragment as? ShowRoomFragment)?.mediaService?.setEndpoint(endpoint, false)
    }

    fun isPlayerReady(): Boolean = isMediaServiceConnected && isEntered

    /** The video plays: its loading indicator goes. */
    fun onPlaybackStarted() {
        isPlaying = true
        binding?.progressBar?.visibility = View.GONE
    }

    /** The video stopped: its loading indicator shows until it plays again. */
    fun onPlaybackStopped() {
        isPlaying = false
        binding?.progressBar?.visibility = View.VISIBLE
    }

    fun stopPlayback() {
        stopTimers()
        isPlaying = false
    }

    fun onFullScreenClosed() = reloadRoom()

    fun updateGifts() = reloadRoom()

    fun onNetworkStatusChanged(type: Int) {
        if (type != 0) reloadRoom()
    }

    fun isChatVisible(): Boolean = isEntered && isVisible

    fun addSystemComment(message: String, kind: String) {
        systemComments.add(message to kind)
    }

    fun postRoomRefresh() {
        view?.post { onRefreshRequested() }
    }

    fun setShopAnimationPosition(x: Float, y: Float, scale: Float) {
    }

    fun onZoomChanged(commentScroll: Float, distance: Float, splitY: Float) {
    }

    fun handleTouchEvent(event: MotionEvent): Boolean = false

    private fun stopTimers() {
        streamingUrlPolling?.cancel()
    }

    private fun onVotingClosed() {
    }

    private fun onRefreshRequested() {
    }

    private fun onRoomProfileChanged(profile: RoomProfile) {
    }

    /** The room's welcome comment goes to the timeline, pinned above it or as a comment, once the room's profile names the room. */
    private suspend fun onTelmeRex(telmeRex: TelmeRex?) {
        if (telmeRex == null || telmeRex.comment.isEmpty()) return
        val profile = liveDataStore.profileFlow.filterNotNull().first { it.room_id == roomId }
        showRoomFragment?.timelineManager?.setTelmeRex(telmeRex.toTelmeRexCell(null, profile.main_name.orEmpty(), roomId, liveInfo?.live_id ?: 0))
    }

    private fun setViewerVisible(online: Boolean) {
    }

    /** Asks for the room's stream again and polls it anew, once the room has been entered. */
    fun reloadRoom() {
        if (isEntered) lifecycleScope.launch { StreamingUrlPollingStarter(this@RoomFragment).invoke(this) }
    }

    private fun onBcsvrReconnect() {
    }

    /** The room's collaboration and battle store, which the hosting ShowRoomFragment holds. */
    internal val callbackHost: RoomStoreViewModel by viewModels({ ParentStoreOwnerForRoomScopeHost(this)() ?: this })

    internal val showRoomFragment: ShowRoomFragment? get() = parentFragment as? ShowRoomFragment

    internal val regulationViewModel: RoomRegulationViewModel by activityViewModels()

    internal val timeLimitedPackViewModel: TimeLimitedPackViewModel by activityViewModels()

    private var footerView: ViewerFooterView? = null

    /** The room layout's binding; null while the fragment has no view. */
    var binding: RoomBinding? = null

    /**
     * Each observer collects in its own coroutine, because a collect suspends for as long as its
     * flow keeps emitting.
     */
    private fun startObserveJob(scope: CoroutineScope) {
        // Subscribed before the live info asks for the room's welcome comment.
        scope.launch { roomViewModel.telmeRex.asFlow().collect { onTelmeRex(it) } }
        scope.launch { StreamingUrlObserver(this@RoomFragment).run() }
        scope.launch { LiveInfoObserver(this@RoomFragment).run() }
        scope.launch { FooterStateObserver(this@RoomFragment).run() }
        scope.launch { TelopObserver(this@RoomFragment).run() }
        scope.launch { CurrentUserObserver(this@RoomFragment).run() }
        scope.launch { FlagStateObserver(this@RoomFragment).run() }
        scope.launch { CommentObserver(this@RoomFragment).run() }
        // Once the viewer picks another comment language, the translated comments go to the timeline's own list.
        scope.launch { roomViewModel.translatedComments.collect { showRoomFragment?.timelineManager?.addTranslatedComment(it) } }
        scope.launch { roomConnector.typeTwoEventFlow.asFlow().collect { onGiftReceived(it) } }
        scope.launch { roomConnector.typeElevenEventFlow.asFlow().collect { onGiftLogReceived(it) } }
        // The stream also carries type 104; only 103 tells of new streaming URLs.
        scope.launch { roomConnector.type103EventFlow.asFlow().collect { if (it.jsonObject.optInt("t") == 103) requestStreamingUrl() } }
        scope.launch { roomConnector.typeThreeEventFlow.asFlow().collect { onVotingStarted(it) } }
        scope.launch { roomConnector.typeFourEventFlow.asFlow().collect { onVotingEnded(it) } }
        scope.launch { roomConnector.typeEightEventFlow.asFlow().collect { onTelopShown(it) } }
        scope.launch { roomConnector.typeNineEventFlow.asFlow().collect { roomViewModel.setTelop(null) } }
        scope.launch { roomConnector.type101EventFlow.asFlow().collect { onLiveFinished(it) } }
        scope.launch { observeRoomText() }
        // Passes the launched coroutine's own scope, so the cancel inside the collector ends only
        // this observer and leaves its sibling jobs running.
        scope.launch { EventSupportObserveJob(this@RoomFragment).run(this) }
        scope.launch { LeaveRoomObserveJob(this@RoomFragment).run() }
        scope.launch { observeRoomEvents() }
        scope.launch { observeRoomInfo() }
        scope.launch { observeOverlayState() }
        scope.launch { observeCollaborationBroadcast() }
        scope.launch { observePackPurchase() }
        scope.launch { FendanoAuraVisibilityObserver(this@RoomFragment).run() }
        scope.launch { collaborationOverlaySetModel() }
        scope.launch { fendanoBattleAuraSetModel() }
        scope.launch { roomProfileObserve() }
        scope.launch { observeProfileSupport() }
        scope.launch { observeCollaboration() }
    }

    /** Hands the stream that the saved quality picks from each streaming URL list the room's view model loads to the player service. */
    private class StreamingUrlObserver(private val room: RoomFragment) {
        suspend fun run() {
            room.roomViewModel.streamingUrlList.filterNotNull().collect { list ->
                room.currentEndpoint = list.searchStreamingEndpoint(room.streamingPref.getLastType(), room.streamingPref.getQuality()) ?: return@collect
                room.playCurrentEndpoint()
            }
        }
    }

    /** Hands the room's telop (a termination countdown before the regular one) to the room's effect engine, which draws it; none clears it. */
    private class TelopObserver(private val room: RoomFragment) {
        suspend fun run() {
            room.roomViewModel.terminationTelop.collect { telop ->
                PlatformFunctions.setTelop(telop?.let { room.objectMapper.writeValueAsString(it) }.orEmpty())
            }
        }
    }

    /** Hands the room's current user, each time a load of the room or a post changes it, to the room fragment. */
    private class CurrentUserObserver(private val room: RoomFragment) {
        suspend fun run() {
            room.liveCurrentUserRepository.currentUserFlow.collect { room.onCurrentUserChanged(it) }
        }
    }

    /** Hands the room view model's footer state (open or closed, with the room's profile) to the viewer's footer. */
    private class FooterStateObserver(private val room: RoomFragment) {
        suspend fun run() {
            room.roomViewModel.footerState.collect { room.updateStatus() }
        }
    }

    /** A room that the viewer has blocked (the view model's blocked-room flag) offers to leave it or lift the block. */
    private class FlagStateObserver(private val room: RoomFragment) {
        suspend fun run() {
            room.roomViewModel.blockedRoomFlag.asFlow().collect { blocked ->
                if (blocked) LeaveRoomDialog.newInstance(room.roomId).showDialog(room.childFragmentManager)
            }
        }
    }

    private class EventSupportObserveJob(private val room: RoomFragment) {
        suspend fun run(coroutineScope: CoroutineScope) {
            room.liveDataStore.eventAndSupportFlow
                .collect(EventSupportCollector(room, coroutineScope))
        }

        private class EventSupportCollector(
            private val room: RoomFragment,
            private val scope: CoroutineScope,
        ) : FlowCollector<EventAndSupport?> {
            override suspend fun emit(value: EventAndSupport?) = handleEventSupport(value)

            private suspend fun handleEventSupport(eventAndSupport: EventAndSupport?) {
                val expectedEvent = eventAndSupport?.event?.asExpectedEvent()
                val support = eventAndSupport?.support

                // A null emission, or one whose event and support are both null, changes nothing
                // and keeps this observer collecting.
                if (expectedEvent != null || support != null) {
                    room.footerView?.reset()

                    // Stops this observer once an event or support has arrived
                    scope.cancel()
                }
            }
        }
    }

    private class LeaveRoomObserveJob(private val room: RoomFragment) {
        suspend fun run() {
            room.liveDataStore.eventAndSupportFlow.collect(LeaveRoomCollector(room))
        }

        private class LeaveRoomCollector(private val room: RoomFragment) : FlowCollector<EventAndSupport?> {
            override suspend fun emit(value: EventAndSupport?) {
                handleLeaveRoom(value)
            }

            /**
             * Every emission, including null, triggers a reconnect, because the value is ignored.
             */
            private fun handleLeaveRoom(eventAndSupport: EventAndSupport?) = room.onBcsvrReconnect()
        }
    }

    private val giftPresenter get() = object { val roomProfileFlow: Flow<RoomProfile> = liveDataStore.profileFlow.filterNotNull(); fun setRoomId(id: Int){} }

    /** The live's viewer count, as the last viewer-presence heartbeat answered. */
    private val guestController: ViewerCountViewModel by viewModels()

    private suspend fun collaborationOverlaySetModel() {
        CollaborationOverlayObserveJob(this).run()
    }

    private class CollaborationOverlayObserveJob(private val room: RoomFragment) {
        suspend fun run() {
            // The second filter passes a state only when the fever state, magnification or
            // fever end time changes.
            CollaborationMappedFlow(room.callbackHost.state)
                .distinctUntilChanged()
                .distinctUntilChangedBy { Triple(it.toCollaborationMode(), it.feverMagnification, it.feverEndAt) }
                .collect(CollaborationOverlayCollector(room))
        }

        private class CollaborationMappedFlow(
            private val source: StateFlow<RoomScreenState>,
        ) : Flow<BattleState> {
            override suspend fun collect(collector: FlowCollector<BattleState>) {
                // Emits the battle part of every screen state, even when it has not changed. The
                // distinct filters downstream drop the repeats.
                source.collect { cs -> cs.battle?.let { collector.emit(it) } }
            }
        }

        private class CollaborationOverlayCollector(
            private val room: RoomFragment,
        ) : FlowCollector<BattleState> {
            override suspend fun emit(value: BattleState) = handleCollaboration(value)

            private fun handleCollaboration(state: BattleState) {
                room.collaborationOverlay?.updateFever(
                    isFever = state.battleFeverState == BattleFeverState.IN_FEVER,
                    magnification = state.feverMagnification,
                    feverEndAt = state.feverEndAt,
                )
            }
        }

        private fun BattleState.toCollaborationMode(): BattleFeverState {
            return this.battleFeverState
        }
    }

    private suspend fun fendanoBattleAuraSetModel() {
        FendanoAuraObserveJob(this).run()
    }

    private class FendanoAuraObserveJob(private val room: RoomFragment) {
        suspend fun run() {
            // Shared with the collector so it remembers across emissions whether the aura is
            // playing. It starts false on each run.
            val auraRunning = Ref.BooleanRef()
            // The key is battle type, aura visibility and aura level, so a level change alone
            // still reaches the collector and updates the level.
            FendanoAuraMappedFlow(room.callbackHost.state)
                .distinctUntilChanged()
                .distinctUntilChangedBy { it.toFendanoState() }
                .collect(FendanoAuraCollector(auraRunning))
        }

        private class FendanoAuraMappedFlow(
            private val source: StateFlow<RoomScreenState>,
        ) : Flow<BattleState> {
            override suspend fun collect(collector: FlowCollector<BattleState>) {
                source.collect { cs -> cs.battle?.let { collector.emit(it) } }
            }
        }

        private class FendanoAuraCollector(
            private val auraRunning: Ref.BooleanRef,
        ) : FlowCollector<BattleState> {
            override suspend fun emit(value: BattleState) = handleFendanoAura(value)

            private fun handleFendanoAura(state: BattleState) {
                // The level is set on every qualifying state, but play is called only on the first
                // one after a stop.
                if (state.battleType == BattleType.FENDANO && state.battleProgressState.isFendanoAuraVisible()) {
                    PlatformFunctions.setFendanoBattleAuraLevel(state.auraLevel)
                    if (!auraRunning.element) {
                        PlatformFunctions.playFendanoBattleAura()
                        auraRunning.element = true
                    }
                } else if (auraRunning.element) {
                    PlatformFunctions.stopFendanoBattleAura()
                    auraRunning.element = false
                }
            }
        }

        private fun BattleState.toFendanoState(): Triple<
            BattleType,
            Boolean,
            Int,
        > {
            return Triple(
                first = this.battleType,
                second = this.battleProgressState.isFendanoAuraVisible(),
                third = this.auraLevel,
            )
        }
    }

    private class DefaultViewModelFactoryProvider(
        private val fragment: Fragment,
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            // requireActivity throws IllegalStateException if the fragment is not attached when
            // the factory is requested.
            return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

    /** The room's live data, as the hosting ShowRoomFragment loads it. */
    internal val liveDataStore: LiveDataStore get() = showRoomFragment?.liveViewModel?.liveDataStore ?: LiveDataStore()

    internal var collaborationOverlay: CollaborationOverlayView? = null

    internal var isAttachedOnAir = false

    /** Whether the room menu was made again with the room's shop setting (it is made once more at most). */
    private var isShopMenuMade = false

    private var isLiveFinished = false

    private val isBroadcastingState: Boolean get() = false

    private suspend fun roomProfileObserve() {
        RoomProfileObserveJob(this).run()
    }

    private class RoomProfileObserveJob(private val room: RoomFragment) {
        suspend fun run() {
            room.giftPresenter.roomProfileFlow
                .distinctUntilChanged()
                .collect(ProfileChangeCollector(room))
        }

        private class ProfileChangeCollector(private val room: RoomFragment) : FlowCollector<RoomProfile> {
            override suspend fun emit(value: RoomProfile) {
                handleRoomProfile(value)
            }

            private suspend fun handleRoomProfile(roomProfile: RoomProfile) {
                room.callbackHost.onProfileLoaded(roomProfile)
                room.onRoomProfileChanged(roomProfile)
                // Timers are stopped on every profile change, before any of the live-state
                // branches below run.
                room.stopTimers()

                if (roomProfile.is_onlive) {
                    room.onRefreshRequested()
                }

                // Voting is closed only when the room is not attached on air, isLiveFinished is
                // set, and the profile is not live.
                if (!room.isAttachedOnAir && room.isLiveFinished && !roomProfile.is_onlive) {
                    room.onVotingClosed()
                }

                // The rest of this method runs only when isLiveFinished equals is_onlive. For
                // example, isLiveFinished false with is_onlive true reloads the room and returns
                // here.
                if (room.isLiveFinished != roomProfile.is_onlive) {
                    room.setViewerVisible(online = roomProfile.is_onlive)
                    room.reloadRoom()
                    return
                }

                val youtubeId = roomProfile.youtube_id
                // A notice needs a non-null, non-empty youtube_id. A null or empty id falls
                // through to updateStatus.
                if (!room.isAttachedOnAir && !roomProfile.is_onlive && youtubeId != null && youtubeId.length != 0) {
                    if (!room.isBroadcastingState) {
                        room.setupWebView()
                        room.showRoomNotice(roomProfile.youtube_id)
                    }
                } else {
                    room.updateStatus()
                }
                // && binds tighter than ||, so this reads as not broadcasting, or (not finished
                // and live).
                if (!room.isBroadcastingState || !room.isLiveFinished && roomProfile.is_onlive) {
                    room.setLiveInfoVisibility(room.currentMediaUrl())
                }

                // These run only when the early return above was not taken.
                room.giftPresenter.setRoomId(roomProfile.room_id)
                room.setViewerVisible(online = roomProfile.is_onlive)
            }
        }
    }

    fun setupWebView() {
    }

    private fun showRoomNotice(s: String) {
    }

    /**
     * The footer shows the room view model's footer state with the room's profile: open, the on-live controls while
     * the live is on air, else the off-live ones.
     */
    private fun updateStatus() {
        val (state, profile) = roomViewModel.footerState.value
        val footer = footerView ?: return
        profile?.let { footer.setRoomProfile(it) }
        val offAir = liveInfo?.live_status == LiveInfo.LIVE_STATUS_OFF_AIR
        footer.setFooterState(if (state == ViewerFooterViewBase.FooterState.OnLive && offAir) ViewerFooterViewBase.FooterState.OffLive else state)
    }

    fun currentMediaUrl(): String? = currentEndpoint?.toEndpoint()?.getURI()?.toASCIIString()

    private fun setLiveInfoVisibility(s: String?) {
    }

    internal fun isProfileValid(profile: RoomProfile, support: EventAndSupport?) = profile.room_id == roomId

    private fun applyRoomProfile(profile: RoomProfile) = onRoomProfileChanged(profile)

    private fun restartTimer() = stopTimers()


    private suspend fun observeRoomText() {
        guestController.viewerCount
            .collect(RoomTextCollector(this))
    }

    private class RoomTextCollector(private val fragment: RoomFragment) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            updateText(value)
        }

        private fun updateText(count: Int) {
            // When binding or any view in this chain is null, this count is dropped, not kept for
            // later.
            fragment.binding
                ?.included
                ?.countText
                ?.text = ToastHelper.formatCount(count)
        }
    }

    private suspend fun observeProfileSupport() {
        // combine emits nothing until both flows have emitted once. After that, a change only in
        // support is dropped by the key below, so the pair passed on keeps the support from the
        // last room_id or is_onlive change.
        combine(
            giftPresenter.roomProfileFlow.filterNotNull(),
            liveDataStore.eventAndSupportFlow.filterNotNull(),
            { profile: RoomProfile, support: EventAndSupport -> profile to support }
        )
            // room_idとis_onliveが変わったときだけ流す
            .distinctUntilChangedBy { (profile, _) -> profile.room_id to profile.is_onlive }
            .collect(ProfileSupportCollector(this))
    }

    private class ProfileSupportCollector(private val fragment: RoomFragment) :
        FlowCollector<Pair<RoomProfile, EventAndSupport>> {
        override suspend fun emit(value: Pair<RoomProfile, EventAndSupport>) {
            onRoomUpdate(value)
        }

        private fun onRoomUpdate(pair: Pair<RoomProfile, EventAndSupport>) {
            val (profile, support) = pair
            if (fragment.isProfileValid(profile, support)) {
                fragment.applyRoomProfile(profile)
            }
        }
    }

    private suspend fun observeCollaboration() {
        callbackHost
                .state
                .filterIsInstance<RoomScreenState.Normal>()
                .map { screen -> screen.common.uiState }
                .filterIsInstance<MenuUiState.Normal>().distinctUntilChanged()
            .collect(CollaborationStateCollector(this))
    }

    private class CollaborationStateCollector(private val fragment: RoomFragment) :
        FlowCollector<MenuUiState.Normal> {
        override suspend fun emit(value: MenuUiState.Normal) {
            onCollaborationState(value)
        }

        private fun onCollaborationState(state: MenuUiState.Normal) {
            val info = state.roomInfo
            val muted = state.isCollaborationMuted

            // Name and mute state are applied only while room info is present; a null info only
            // hides the overlay.
            if (info != null) {
                fragment.collaborationOverlay
                    ?.setActiveVisible(true)
                fragment.collaborationOverlay
                    ?.updateRoomInfo(info.roomName)
                fragment.collaborationOverlay
                    ?.applyMuted(muted)
            } else {
                fragment.collaborationOverlay
                    ?.setActiveVisible(false)
            }

            // Runs for every menu state, with a null message when there is no error.
            ToastHelper.showToast(msg = state.error?.message)
        }
    }

    /**
     * Passes on only NormalScreenState values and drops every other upstream value.
     */
    internal class ToggleEventFlow(private val upstream: Flow<*>) : Flow<RoomScreenState> {
        override suspend fun collect(collector: FlowCollector<RoomScreenState>) {
            upstream.collect { value ->
                if (value is RoomScreenState.Normal) collector.emit(value)
            }
        }
    }

    /**
     * Forwards only NormalMenuUiState values; anything else is ignored.
     */
    private class ToggleInfoCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            if (value is MenuUiState.Normal) {
                downstream.emit(value)
            }
        }
    }

    internal class ToggleFlagCollector(private val fragment: RoomFragment) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            onToggle(value)
        }

        /**
         * True restarts the timer; false reloads the room.
         */
        private fun onToggle(enabled: Boolean) {
            if (enabled) {
                fragment.restartTimer()
            } else {
                fragment.reloadRoom()
            }
        }
    }
}
