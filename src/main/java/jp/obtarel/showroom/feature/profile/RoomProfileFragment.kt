/*
 * Shows a room profile sheet in a ComposeView whose state comes from RoomProfileViewModel. Each
 * sheet callback goes to a RoomProfileNavigationViewModel action, a child dialog or the share
 * helper, and many then fire a tracker event. The navigation view model is scoped to the nearest
 * ancestor ProfileNavigationOwner, or to this fragment when there is none, so the ancestor can
 * react to its actions. LiveData from the profile view model drives toasts, the notification
 * permission request, signup navigation and the leave-room dialog. Results from the block-confirm
 * and leave-room dialogs are handled by listeners registered in onCreate, and a positive result
 * navigates back.
 */
package jp.obtarel.showroom.feature.profile

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import room.block.BlockConfirmDialog
import room.block.LeaveRoomDialog
import app.theme.Theme
import app.follow.FollowState
import jp.obtarel.showroom.R
import jp.obtarel.showroom.navigation.Destination
import feature.medal.MedalDetailDialogFragment
import navhelper.findNavHelper
import navigator.findNavigator
import app.notification.NotificationPermissionHelper
import app.report.RoomReportDialogFragment
import feature.profile.HiltRoomProfileFragment as HiltFragment
import feature.profile.ProfileMarker as ProfileNavigationOwner
import feature.profile.RoomProfileNavigationViewModel
import feature.profile.RoomProfileViewModel
import roomprofileui.RoomProfileSheetHost
import profile.compose.SizeProvider as UiState
import app.dialog2.ShareHelper
import app.util3.ToastHelper

class RoomProfileFragment : HiltFragment() {
    // Nearest parent fragment hosting the navigation view model, if it owns a ViewModelStore
    private val ownerFragment by lazy(LazyThreadSafetyMode.NONE) {
        // Walks the parentFragment chain until it reaches null and keeps the first
        // ProfileNavigationOwner. If that first match is not a ViewModelStoreOwner, the cast
        // yields null and no further ancestors are checked. The lazy is unsynchronized, so it must
        // be first read on the main thread, and only once the fragment is attached.
        generateSequence(parentFragment) { it.parentFragment }
            .filterIsInstance<ProfileNavigationOwner>()
            .firstOrNull() as? ViewModelStoreOwner
    }

    private val profileViewModel: RoomProfileViewModel by viewModels()
    /**
     * With no owner found the fallback is this fragment, so dismiss and the other navigation
     * actions stay local to this fragment's own view model instance.
     */
    private val actionViewModel: RoomProfileNavigationViewModel by viewModels(ownerProducer = { ownerFragment ?: this })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here rather than in onViewCreated so the listeners exist before any child
        // dialog can post a result, including after recreation.
        registerResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        // Disposes the composition with the view lifecycle, so a fragment kept on the back stack
        // does not hold a composition for a destroyed view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        setContent {
            Theme {
                // The click lambdas below capture this state, so each handler sees the state from
                // the latest recomposition.
                val state by profileViewModel.state.collectAsState()
                val showGrade = state.metrics.showGrade
                RoomProfileSheetHost(
                    state = state,
                    showGrade = showGrade,
                    displayedOnRoom = profileViewModel.isDisplayedOnRoom,
                    dismissRootDialog = actionViewModel::dismiss,
                    onShareClick = ::shareRoom,
                    onLiveDialogRequest = ::showLiveDialog,
                    onBlockClick = ::showBlockConfirmDialog,
                    onCloseClick = { onCloseClicked(state) },
                    onReportClick = { onReportClicked(state) },
                    onRoomInfoClick = ::onRoomInfoClicked,
                    onEventClick = { onEventClicked(state) },
                    onProfileInfoClick = { onProfileInfoClicked(state) },
                    onJoinRoomClick = { onJoinRoomClicked(state) },
                    onMuteClick = { onMuteClicked(state) },
                    onLiveClick = { onLiveClicked(state) },
                    onHideClick = { onHideClicked(state) },
                    onUrlClick = { url -> onUrlClicked(state, url) },
                    onLinkClick = { url -> onLinkClicked(state, url) },
                    onEditClick = ::onEditClicked,
                    onPinClick = ::onPinClicked,
                    onUnpinClick = ::onUnpinClicked,
                    onFollowClick = profileViewModel::followToggle,
                )
            }
        }
    }

    private fun onCloseClicked(state: UiState) {
        actionViewModel.dismiss()
        // When the tracker is null, the action still runs and no event is recorded.
        state.metrics.tracker?.trackProfileDetailA()
    }

    private fun onReportClicked(state: UiState) {
        actionViewModel.openRoomById(profileViewModel.roomId)
        state.metrics.tracker?.trackProfileDetailB()
    }

    private fun onRoomInfoClicked() {
        actionViewModel.openRoomFromFeed(profileViewModel.roomId)
    }

    private fun onEventClicked(state: UiState) {
        // Does nothing, not even tracking, unless the profile, its event and that event's url are
        // all non-null.
        profileViewModel.roomProfile?.event?.url?.let {
            actionViewModel.openUrl(it)
            state.metrics.tracker?.trackProfileDetailC()
        }
    }

    private fun onProfileInfoClicked(state: UiState) {
        // While roomProfile is still null the click is ignored and not tracked; the handlers below
        // follow the same pattern.
        profileViewModel.roomProfile?.let {
            actionViewModel.showRoomProfile(it)
            state.metrics.tracker?.trackProfileDetailE()
        }
    }

    private fun onJoinRoomClicked(state: UiState) {
        profileViewModel.roomProfile?.let {
            actionViewModel.showFollowList(it)
            state.metrics.tracker?.trackProfileDetailG()
        }
    }

    private fun onMuteClicked(state: UiState) {
        profileViewModel.roomProfile?.let {
            actionViewModel.showBlockList(it)
            state.metrics.tracker?.trackRoomProfileView()
        }
    }

    private fun onLiveClicked(state: UiState) {
        profileViewModel.roomProfile?.let {
            actionViewModel.showRoomProfileDetail(it)
            state.metrics.tracker?.trackProfileDetailH()
        }
    }

    private fun onHideClicked(state: UiState) {
        profileViewModel.roomProfile?.let {
            actionViewModel.showProfileMenu(it)
            state.metrics.tracker?.trackProfileDetailI()
        }
    }

    /**
     * Differs from onLinkClicked only in calling openUrl instead of openWebUrl; both record the
     * same K event.
     */
    private fun onUrlClicked(state: UiState, url: String) {
        actionViewModel.openUrl(url)
        state.metrics.tracker?.trackProfileDetailK()
    }

    private fun onLinkClicked(state: UiState, url: String) {
        actionViewModel.openWebUrl(url)
        state.metrics.tracker?.trackProfileDetailK()
    }

    private fun onEditClicked() {
        actionViewModel.selectRoomId(profileViewModel.roomId)
    }

    /**
     * The pin callback opens MedalDetailDialogFragment and the unpin callback opens
     * RoomProfileEventAwardFragment, both for the current roomId.
     */
    private fun onPinClicked() = showRoomMenu(profileViewModel.roomId)
    private fun onUnpinClicked() = showRoomSettings(profileViewModel.roomId)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(profileViewModel) {
            // Observers are bound to viewLifecycleOwner, so they are removed when the view is
            // destroyed and added again when it is recreated.
            message.observe(viewLifecycleOwner, ::showToast)
            followState.observe(viewLifecycleOwner, ::onFollowStateChanged)
            // The emitted value is ignored; every emission starts signup navigation.
            followEvent.observe(viewLifecycleOwner) { onSignupRequested() }
            isBlockedRoom.observe(viewLifecycleOwner, ::onLeaveRoomRequested)
        }
    }

    private fun showToast(message: String?) {
        // A null or empty message falls back to the network error string resource.
        if (!message.isNullOrEmpty()) ToastHelper.showString(message) else ToastHelper.showResource(R.string.L_NETWORK_ERROR_MSG)
    }

    private fun onFollowStateChanged(followState: FollowState) {
        ToastHelper.showMessage(followState.getLabel())

        // The label toast above is shown for every state, and the permission request is limited to
        // Followed.
        if (followState == FollowState.Followed) {
            // フォローに成功した時だけ、プッシュ通知許可させたい
            NotificationPermissionHelper.requestNotificationPermission(requireActivity(), childFragmentManager)
        }
    }

    private fun onSignupRequested() {
        findNavigator()?.navigate(requireActivity(), Destination.Signup(isLaunchLoginScreen = true))
    }

    /**
     * A false value is ignored, so the dialog opens only when the room is reported as blocked.
     */
    private fun onLeaveRoomRequested(value: Boolean) {
        if (value) {
            LeaveRoomDialog.newInstance(profileViewModel.roomId).showDialog(childFragmentManager)
        }
    }

    private fun showRoomMenu(roomId: Int) {
        MedalDetailDialogFragment.newInstance(roomId, null).showDialog(childFragmentManager)
    }

    private fun showBlockConfirmDialog() {
        BlockConfirmDialog.newInstance(profileViewModel.roomId).showDialog(childFragmentManager)
    }

    private fun showRoomSettings(roomId: Int) {
        RoomProfileEventAwardFragment.newInstance(roomId).showAwardDialog(childFragmentManager)
    }

    private fun showLiveDialog(isLive: Boolean) {
        profileViewModel.roomProfile?.let { profile ->
            val roomId = profileViewModel.roomId
            // For example, isLive false gives newInstance(null, roomId), so the report dialog is
            // opened without a live id.
            val liveId = if (isLive) profile.live_id else null
            RoomReportDialogFragment.newInstance(liveId, roomId).showReportDialog(childFragmentManager)
        }
    }

    private fun shareRoom() {
        // Sharing is skipped while the profile is still null.
        profileViewModel.roomProfile?.let { profile ->
            ShareHelper.share(requireContext(), profile.main_name, profile.share_url)
        }
    }

    /**
     * Covers the single-argument getSerializable, which is deprecated and is used below only on
     * versions before TIRAMISU.
     */
    @Suppress("DEPRECATION")
    private fun registerResultListeners() {
        childFragmentManager.setFragmentResultListener("request_key_room_block_confirm_dialog_fragment", this) { _, bundle ->
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("result", BlockConfirmDialog.Result::class.java)
            } else {
                bundle.getSerializable("result") as? BlockConfirmDialog.Result
            }
            // Any other result, including null, leaves the profile screen in place.
            if (data === BlockConfirmDialog.Result.BLOCKED) {
                findNavHelper().goBack()
            }
        }
        // Same pattern as the block-confirm listener, but for the leave-room dialog under its own
        // request key.
        childFragmentManager.setFragmentResultListener("request_key_room_block_alert_dialog_fragment", this) { _, bundle ->
            val r = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("result", LeaveRoomDialog.Result::class.java)
            } else {
                bundle.getSerializable("result") as? LeaveRoomDialog.Result
            }
            if (r === LeaveRoomDialog.Result.LEAVE_ROOM) {
                findNavHelper().goBack()
            }
        }
    }

    companion object {
        /**
         * The caller's bundle becomes the fragment arguments as given, with no checks here.
         */
        fun newInstance(bundle: Bundle) = RoomProfileFragment().apply { arguments = bundle }
    }
}
