/*
 * Shows a room's profile as a full-screen Compose dialog and turns the screen's callbacks into
 * navigation, child dialogs and view-model calls. Factory.create packs the room id, profile, room
 * object and two flags into the fragment's arguments. RoomProfileDialogViewModel supplies the UI
 * model and LiveData events, which become toasts or a redirect to signup. Hide, block and report
 * clicks go through a UserActionDialogController built in onViewCreated. The block view model is
 * scoped to the nearest CommentMarker ancestor when one exists, so this dialog and that ancestor
 * share one instance.
 */
package jp.obtarel.showroom.feature.room

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import analytics.AppLogger
import app.dialog2.SystemUiDialog
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile
import jp.obtarel.showroom.navigation.Destination
import feature.medal.MedalDetailDialogFragment
import navigator.findNavigator
import navigator.findRouter
import app.roomprofile.RoomProfileDialogScreen
import app.theme.Theme
import app.room.ui.HiltDialogFragmentBase
import app.room.ui.UserActionDialogController
import app.util3.ToastHelper
import app.room.viewmodel.CommentMarker
import app.room.viewmodel.RoomProfileDialogViewModel
import app.room.viewmodel.UserBlockViewModel

class RoomProfileDialogFragment : HiltDialogFragmentBase() {

    override fun getDialogBuilder() =
        SystemUiDialog.SystemUiConfig.createDefault()
            .withAppearanceLightStatusBars(false)
            .withAppearanceLightNavigationBars(false)

    private val roomViewModel: RoomProfileDialogViewModel by viewModels()
    /**
     * The store owner is resolved lazily on first access of secondViewModel, which happens in
     * onViewCreated; with no CommentMarker ancestor the view model belongs to this dialog alone.
     */
    private val secondViewModel: UserBlockViewModel by viewModels(
        ownerProducer = { parentStoreOwner ?: this }
    )
    /**
     * Stays null until onViewCreated runs, and the Compose click handlers use a safe call, so any
     * click that arrives earlier does nothing.
     */
    private var actions: UserActionDialogController? = null

    private fun navigateToSignup() {
        findNavigator()?.navigate(requireActivity(), Destination.Signup(true))
    }

    // Nearest ancestor fragment implementing CommentMarker, if it is also a ViewModelStoreOwner
    private val parentStoreOwner: ViewModelStoreOwner? by lazy(LazyThreadSafetyMode.NONE) {
        var p = parentFragment

        while (p != null) {
            if (p is CommentMarker) {
                break
            }
            p = p.parentFragment
        }

        (p as? CommentMarker) as? ViewModelStoreOwner
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller needs the view model's profile data, the room id and this fragment, so it
        // is built here rather than at construction, and a new one replaces the old one on each
        // new view.
        actions = UserActionDialogController(
            secondViewModel,
            roomViewModel.liveRoomPref,
            roomViewModel.userProfile,
            roomViewModel.userHelper,
            roomViewModel.getRoomId(),
            this
        )

        roomViewModel.followState.observe(viewLifecycleOwner) {
            ToastHelper.showMessage(it.getLabel())
        }

        // A null or blank message falls back to the generic network error text, so an empty string
        // or "  " shows L_NETWORK_ERROR_MSG instead of an empty toast.
        roomViewModel.mergedText.observe(viewLifecycleOwner) {
            ToastHelper.showError(
                if (it.isNullOrBlank()) {
                    getString(R.string.L_NETWORK_ERROR_MSG)
                } else it
            )
        }

        // Any follow event sends the user to signup rather than changing the follow state.
        roomViewModel.followEvent.observe(viewLifecycleOwner) {
            navigateToSignup()
        }
    }

    private fun openSnsUrl(snsUrl: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(snsUrl))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLogger.logError(e)
        }
    }

    private fun openMedalDetailDialogFragment() {
        val dialog = MedalDetailDialogFragment.newInstance(
            roomViewModel.userProfile.room_profile.room_id,
            null
        )
        // Using this dialog's child manager ties the medal dialog to this one, so dismissing this
        // dialog also removes it.
        dialog.showDialog(childFragmentManager)
    }

    private fun openUrl(url: String) {
        // If the router is missing or cannot resolve the URL, nothing happens; web destinations
        // get their dialog arguments set before navigation.
        findRouter()?.resolve(Uri.parse(url))?.let {
            if (it is Destination.Web) {
                it.dialogArgs = Destination.Web.DialogArgs(true, false)
            }
            findNavigator()?.navigate(requireActivity(), it)
        }
    }

    private fun openUserProfileDialogFragment() {
        val dialog = UserProfileDialogFragment.newInstance(
            roomViewModel.getRoomId(),
            roomViewModel.userProfile,
            roomViewModel.getJallaTecRoom(),
            roomViewModel.isIgnoreHateMenu(),
            roomViewModel.isMuted()
        )
        // The new dialog is attached to the parent fragment because this dialog dismisses right
        // after, and its own children would go with it; requireParentFragment throws if there is
        // no parent.
        dialog.showSafely(requireParentFragment().childFragmentManager)
        dismiss()
    }

    private fun switchRoom() {
        findNavigator()?.navigate(requireActivity(), Destination.Room(roomViewModel.userProfile.room_profile.room_id))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle, so it is torn down whenever
            // the fragment's view is destroyed rather than kept alive with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Theme {
                    RoomProfileDialogScreen(
                        uiModel = roomViewModel.uiModel,
                        onClose = { dismiss() },
                        onRoomClick = { switchRoom() },
                        onUserProfileClick = { openUrl(it) },
                        onSnsUrlClick = { openSnsUrl(it) },
                        onMedalClick = { openMedalDetailDialogFragment() },
                        onFollowClick = { roomViewModel.followToggle() },
                        onProfileClick = { openUserProfileDialogFragment() },
                        onHideNoticeClick = { actions?.onHideBlockClick() },
                        onViewProfileClick = { actions?.onCancelClick() },
                        onBlockClick = { actions?.showBlockConfirmDialog() },
                        onBlockConfirmClick = { actions?.onBlockClick() },
                        onReportClick = { actions?.onReportClick() },
                        onReportConfirmClick = { actions?.onCloseClick() },
                    )
                }
            }
        }
    }

    /**
     * A null manager, or a fragment already added under the same tag, makes this a no-op, so
     * repeated taps never stack two copies.
     */
    fun showDialog(fragmentManager: FragmentManager?) {
        if (fragmentManager == null) {
            return
        } else if (fragmentManager.findFragmentByTag("RoomProfileDialogFragment") != null) {
            return
        }

        super.show(fragmentManager, "RoomProfileDialogFragment")
    }

    companion object Factory {
        fun create(
            roomId: Int,
            userProfile: UserProfile,
            jallaTecRoom: JallaTecRoom,
            ignoreHateMenu: Boolean,
            isMuted: Boolean
        ): RoomProfileDialogFragment {
            val fragment = RoomProfileDialogFragment()
            val args = Bundle()

            args.putInt("arg_room_id", roomId)
            // Both values go in as Serializable, so UserProfile and JallaTecRoom must stay
            // Serializable.
            args.putSerializable("arg_user_profile", userProfile)
            // The room is stored under "arg_active_fan_room", a key that differs from the
            // parameter name, so any reader must use this exact key.
            args.putSerializable("arg_active_fan_room", jallaTecRoom)
            args.putBoolean("arg_ignore_hate_menu", ignoreHateMenu)
            args.putBoolean("arg_is_muted", isMuted)
            fragment.arguments = args
            return fragment
        }
    }
}
