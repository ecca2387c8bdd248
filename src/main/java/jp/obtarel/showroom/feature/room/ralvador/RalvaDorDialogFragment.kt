/*
 * Hosts a full-screen Compose dialog for one room. It feeds RalvaDorViewModel state into
 * RalvaDorScreen and observes the view model's help URL and error messages. Selecting a user asks
 * UserPopupViewModel to load a popup. The loaded profile then opens a room-profile or user-profile
 * dialog as a child fragment, passing the fan view model's room id and room. newInstance stores
 * the room id in the arguments bundle.
 */
package jp.obtarel.showroom.feature.room.ralvador

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import prireno.RalvaDorScreen
import velnolin.RalvaDorViewModel
import dialogs.FullScreenDialogFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.feature.room.RoomProfileDialogFragment
import jp.obtarel.showroom.feature.room.UserProfileDialogFragment
import app.theme.Theme
import util.ToastUtils
import app.room.viewmodel.UserPopupRequestCompleted
import app.room.viewmodel.UserPopupViewModel

class RalvaDorDialogFragment : HiltRalvaDorDialogFragment() {

    /**
     * Scoped to this fragment, and supplies the month, pages, room and room id used both by the
     * screen and by the profile dialogs.
     */
    val fanViewModel: RalvaDorViewModel by viewModels()
    private val userPopupViewModel: UserPopupViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance(roomId: Int): RalvaDorDialogFragment = RalvaDorDialogFragment().apply {
            arguments = Bundle().apply { putInt("arg_room_id", roomId) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, rather
            // than when the view detaches from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Theme {
                    // The pages are remembered with the month as key, so getJallaTecPages runs
                    // again only when the month value read during composition changes.
                    RalvaDorScreen(
                        pages = remember(fanViewModel.month) { fanViewModel.getJallaTecPages() },
                        dismissAction = ::dismiss,
                        selectUser = { selectUser(it) },
                        navigateToHelp = fanViewModel::loadHelpUrl,
                        monthChanged = fanViewModel::onMonthChanged,
                        currentMonth = fanViewModel.month,
                        currentRoom = fanViewModel.room,
                        currentIsJallaTec = fanViewModel.isJallaTec(),
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so observers stop with the view and are not stacked again
        // when the view is recreated.
        fanViewModel.helpUrl.observe(viewLifecycleOwner, ::openUrl)
        fanViewModel.errorMessage.observe(viewLifecycleOwner, ::handleRoomResult)
        userPopupViewModel.popupRequest.observe(viewLifecycleOwner, ::showUserPopup)
        userPopupViewModel.loading.observe(viewLifecycleOwner, ::handleVisibility)
    }

    override fun createDialog(): Dialog {
        return super.createDialog().apply {
            // If the dialog has no window yet, the safe calls skip setting the slide-in animation.
            window?.attributes?.windowAnimations = R.style.SlideInBottomWindowAnimation
        }
    }

    private fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    // Shows the error (or a generic network error) and closes the dialog when no room is loaded.
    private fun handleRoomResult(result: String?) {
        // A null or empty message both fall back to the generic network error string.
        if (!result.isNullOrEmpty()) ToastUtils.show(result) else ToastUtils.show(R.string.L_NETWORK_ERROR_MSG)
        // When a room is already loaded, the message is shown but the dialog stays open.
        if (fanViewModel.room == null) dismiss()
    }

    private fun handleVisibility(isVisible: Boolean) {
        // The loading flag maps inversely: true calls trackHidden and false calls trackShown.
        if (isVisible) trackHidden() else trackShown()
    }

    private fun showUserPopup(result: UserPopupRequestCompleted?) {
        if (result == null) return
        val userProfile = result.userProfile ?: return
        // Falls back to an empty JallaTecRoom, so a profile can still open before the room has
        // loaded.
        val room = fanViewModel.room ?: JallaTecRoom()
        // hasRoomProfile decides which dialog opens. Both dialogs get the same room id and room,
        // and both are opened with isMuted set to false.
        if (userProfile.hasRoomProfile()) {
            RoomProfileDialogFragment.create(
                roomId = fanViewModel.roomId,
                userProfile = userProfile,
                jallaTecRoom = room,
                ignoreHateMenu = result.ignoreHateMenu,
                isMuted = false,
            ).showDialog(childFragmentManager)
        } else {
            UserProfileDialogFragment.newInstance(
                roomId = fanViewModel.roomId,
                userProfile = userProfile,
                jallaTecRoom = room,
                ignoreHateMenu = result.ignoreHateMenu,
                isMuted = false,
            ).showSafely(childFragmentManager)
        }
    }

    // Shows the dialog unless one with the same tag is already added.
    fun showOnce(fragmentManager: FragmentManager?) {
        // A null manager returns without showing anything.
        val fragment = fragmentManager ?: return
        if (fragment.findFragmentByTag(RalvaDorDialogFragment::class.java.simpleName) == null) {
            super.show(fragment, RalvaDorDialogFragment::class.java.simpleName)
        }
    }

    fun selectUser(userId: Int) {
        // Passes ignoreHateMenu as true. The completed request carries the flag back, and
        // showUserPopup forwards it to whichever profile dialog opens.
        userPopupViewModel.loadUserPopup(userId, fanViewModel.roomId, ignoreHateMenu = true)
    }
}
