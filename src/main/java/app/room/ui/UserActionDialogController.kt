/*
 * Handles the buttons of a user-action dialog: each handler acts on the given user through the
 * view model, preferences or follow-up dialogs, then dismisses dialogFragment. The one exception
 * is reporting while logged out, which navigates to signup and leaves the dialog open. Follow-up
 * dialogs are shown on the dialog's parent fragment manager, so they outlive its dismissal.
 */
package app.room.ui

import androidx.fragment.app.DialogFragment
import navigator.findNavigator
import app.room.viewmodel.UserBlockViewModel
import app.util3.ToastHelper
import app.util3.UserHelper
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.pref.LiveRoomPref

class UserActionDialogController(
    private val viewModel: UserBlockViewModel,
    private val liveRoomPref: LiveRoomPref,
    private val userProfile: UserProfile,
    private val userHelper: UserHelper,
    private val roomId: Int,
    private val dialogFragment: DialogFragment
) {

    fun onBlockClick() {
        viewModel.updateLastBlockedUser(userProfile.userId)
        dialogFragment.dismiss()
    }

    fun onHideBlockClick() {
        // When the mute-confirm preference is on, blocking is deferred to MuteConfirmDialog;
        // otherwise the user is blocked at once and a toast confirms it.
        if (liveRoomPref.shouldDisplayMuteConfirm().get()) {
            MuteConfirmDialog.newInstance(userProfile.userId, userProfile.name)
                .showDialog(dialogFragment.parentFragmentManager)
        } else {
            viewModel.addBlockedUser(userProfile.userId)
            ToastHelper.showToast(R.string.L_HIDE_BLOCK_USER_DONE)
        }
        dialogFragment.dismiss()
    }

    fun onCancelClick() {
        dialogFragment.dismiss()
    }

    fun onReportClick() {
        if (!userHelper.hasLoginSession()) {
            dialogFragment.findNavigator()?.navigate(
                dialogFragment.requireActivity(),
                Destination.Signup(true)
            )
            // Returns before dismiss, so this dialog stays open under the signup screen.
            return
        }
        UserReportDialogFragment
            .newInstance(roomId, userProfile)
            .showDialog(dialogFragment.parentFragmentManager)
        dialogFragment.dismiss()
    }

    fun onCloseClick() {
        dialogFragment.dismiss()
    }

    fun showBlockConfirmDialog() {
        BlockConfirmDialog.newInstance(userProfile.userId, userProfile.name, roomId)
            .showDialog(dialogFragment.parentFragmentManager)
        dialogFragment.dismiss()
    }

}
