/*
 * Shows a user's profile as a Compose dialog inside a room screen, and newInstance packs the
 * dialog's inputs into its arguments. UserProfileViewModel supplies the UI model and the profile,
 * room and preference values. UserBlockViewModel is scoped to a CommentMarker ancestor when there
 * is one, so the two can share block state. Mute, block and report taps go through a
 * UserActionDialogController built in onViewCreated. Links go through the app router and
 * navigator, SNS links open as an external VIEW intent, and the room-profile action replaces this
 * dialog with a RoomProfileDialogFragment.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.dialog2.SystemUiDialog
import navigator.findNavigator
import navigator.findRouter
import app.net.ServerConfig
import app.room.ui.HiltRoomDialogFragmentBase
import app.room.ui.UserActionDialogController
import app.room.viewmodel.CommentMarker
import app.room.viewmodel.UserBlockViewModel
import app.room.viewmodel.UserProfileViewModel
import app.theme.Theme
import app.userprofile.UserProfileDialogScreen
import analytics.AppLogger
import feature.medal.MedalDetailDialogFragment
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile
import jp.obtarel.showroom.navigation.Destination

class UserProfileDialogFragment : HiltRoomDialogFragmentBase() {

    companion object {
        /**
         * Inputs go into arguments rather than a constructor because the system recreates
         * fragments through the no-argument constructor.
         */
        fun newInstance(
            roomId: Int,
            userProfile: UserProfile,
            jallaTecRoom: JallaTecRoom,
            ignoreHateMenu: Boolean,
            isMuted: Boolean
        ): UserProfileDialogFragment {
            val fragment = UserProfileDialogFragment()
            // The Bundle carries these values across recreation, so UserProfile and JallaTecRoom
            // must be serializable.
            val args = Bundle().apply {
                putInt("arg_room_id", roomId)
                putSerializable("arg_user_profile", userProfile)
                putSerializable("arg_active_fan_room", jallaTecRoom)
                putBoolean("arg_ignore_hate_menu", ignoreHateMenu)
                putBoolean("arg_is_muted", isMuted)
            }
            fragment.arguments = args
            return fragment
        }

    }


    private val roomViewModel: UserProfileViewModel by viewModels()
    /**
     * With no CommentMarker ancestor, the owner falls back to this dialog, so the view model then
     * lives and dies with it and shares no state.
     */
    private val userProfileViewModel: UserBlockViewModel by viewModels(ownerProducer = {
        findParentStoreOwner() ?: this
    })
    
    /**
     * Nullable because it is built only in onViewCreated; the Compose callbacks call it with ?.,
     * so a tap while it is null does nothing.
     */
    private var presenter : UserActionDialogController? = null

    override fun onCreateView(inflater: LayoutInflater,container : ViewGroup?,savedInstanceState: Bundle?): View{
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // view being detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Theme {
                    UserProfileDialogScreen(
                        uiModel = roomViewModel.uiModel,
                        onClose = this@UserProfileDialogFragment::dismiss,
                        onRoomProfileClick = { openRoomProfile() },
                        onChangeAvatarClick = { navigateTo(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.AVATAR_CHANGE)) },
                        onMuteClick = { presenter?.onHideBlockClick() },
                        onMutedClick = { presenter?.onCancelClick() },
                        onBlockClick = { presenter?.showBlockConfirmDialog() },
                        onBlockedClick = { presenter?.onBlockClick() },
                        onReportClick = { presenter?.onReportClick() },
                        onReportedClick = { presenter?.onCloseClick() },
                        onLinkClick = { url -> navigateTo(url) },
                        onMedalListClick = { openMedalDetailDialogFragment() },
                        onSnsClick = { url -> openExternalUrl(url) },
                    )
                }
            }
        }
    }

    // The nearest CommentMarker parent owns the block view model, if it is a store owner.
    private fun findParentStoreOwner(): ViewModelStoreOwner? {
        // Starts at the direct parent, so this dialog itself is never returned.
        var currentFragment: Fragment? = parentFragment

        // Walks up the parent chain and stops at the first CommentMarker or at the top. With
        // parents A (plain) then B (CommentMarker), the loop stops at B. Every Fragment is a
        // ViewModelStoreOwner, so the result is null only when no ancestor is a marker.
        while (true) {
            if (currentFragment == null || currentFragment is CommentMarker) {
                break
            }

            currentFragment = currentFragment.parentFragment
        }

        return currentFragment as? ViewModelStoreOwner
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Profile, room id, preferences and user helper come from roomViewModel, while block
        // actions go to the possibly shared userProfileViewModel.
        presenter = UserActionDialogController(
            viewModel = userProfileViewModel,
            liveRoomPref = roomViewModel.liveRoomPref,
            userProfile = roomViewModel.userProfile,
            userHelper = roomViewModel.userHelper,
            roomId = roomViewModel.roomId,
            dialogFragment = this
        )
    }

    private fun openMedalDetailDialogFragment() {
        // Uses childFragmentManager, so the medal dialog is nested under this dialog, unlike the
        // room profile below.
        MedalDetailDialogFragment.newInstance(null, userId = roomViewModel.userProfile.userId)
            .showDialog(
            childFragmentManager
        )
    }

    private fun openRoomProfile() {
        // Shown through the parent's child manager so it stays up after dismiss() below.
        // requireParentFragment throws IllegalStateException if this dialog has no parent
        // fragment.
        RoomProfileDialogFragment.create(
            roomViewModel.roomId,
            roomViewModel.userProfile,
            roomViewModel.jallaTecRoom,
            roomViewModel.ignoreHateMenu,
            roomViewModel.isMuted
        ).showDialog(requireParentFragment().childFragmentManager)

        dismiss()
    }



    private fun openExternalUrl(snsUrl: String) {
        try {
            // Thrown when no installed app handles the URI; the error is only logged and the user
            // sees no feedback.
            startActivity(Intent("android.intent.action.VIEW", Uri.parse(snsUrl)))
        } catch (e: ActivityNotFoundException) {
            AppLogger.logError(e)
        }
    }

    /**
     * Does nothing if there is no router, the URI resolves to no destination, or there is no
     * navigator.
     */
    private fun navigateTo(url: String) {
        val router = findRouter()
        if (router != null) {
            val parsedUri = Uri.parse(url)
            val destination: Destination? = router.resolve(parsedUri)
            if (destination != null) {
                if (destination is Destination.Web) {
                    // Only web destinations get DialogArgs(true, false); other destinations are
                    // navigated to as resolved.
                    destination.dialogArgs = Destination.Web.DialogArgs(true, false)
                }
                val navigator = findNavigator()
                if (navigator != null) {
                    navigator.navigate(
                        requireActivity(),
                        destination
                    )
                }
            }
        }
    }


    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig {
        return SystemUiDialog.SystemUiConfig.createDefault().withAppearanceLightStatusBars(false)
            .withAppearanceLightNavigationBars(false)
    }

    /**
     * A null manager is a no-op, and the fixed tag stops a second copy from being shown while one
     * is already registered.
     */
    fun showSafely(fragmentManager: FragmentManager?) {
        if (fragmentManager == null) {
            return
        }
        if (fragmentManager.findFragmentByTag("UserProfileDialogFragment") != null) {
            return
        }
        show(fragmentManager, "UserProfileDialogFragment")
    }
}
