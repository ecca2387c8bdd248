/*
 * Asks the user, in a non-cancelable alert, to follow a room. On the positive button it either
 * sends a logged-out user to signup or follows the room. Every positive click first posts a
 * fragment result under TAG with RESULT_TYPE on_click_positive. A completed follow then posts a
 * second result with RESULT_TYPE follow_changed and RESULT_FOLLOW. The room id and name come from
 * the arguments set by newInstance, and the negative button has no listener, so it simply closes
 * the dialog.
 */
package jp.obtarel.showroom.feature.room

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResult
import androidx.core.os.bundleOf
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.util.SROperationUtil
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.navigation.Destination
import app.navigation2.PopUpToOption
import navigator.findNavigator

open class FollowRecommendDialogFragment : BaseDialogFragment() {

    /**
     * Falls back to 0 when the arguments are missing, and is passed straight to the follow
     * request.
     */
    private val roomId: Int by lazy { arguments?.getInt(ROOM_ID) ?: 0 }
    val roomName by lazy { arguments?.getString(ROOM_NAME) }
    private val app: App by lazy { requireActivity().applicationContext as App }

    override fun isFlagged(): Boolean = flagged

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(R.string.L_RECOMMEND_FOLLOW_TITLE)
            .setMessage(getString(R.string.L_RECOMMEND_FOLLOW_MESSAGE, roomName))
            .setPositiveButton(R.string.L_DO_FOLLOW, null)
            .setCancelable(false)
            .setNegativeButton(R.string.L_NOT_NOW, null)
            .create()
        // getButton returns the button only after the dialog has been shown, so show is called
        // before the button is looked up.
        dialog.show()
        val doFollowButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Replacing the button's own click listener bypasses AlertDialog's auto-dismiss. The
        // dialog therefore stays open until followOrSignup dismisses it.
        doFollowButton.setOnClickListener {
            setFragmentResult(TAG, bundleOf(RESULT_TYPE to "on_click_positive"))
            followOrSignup(dialog)
        }
        return dialog
    }

    fun followOrSignup(alertDialog: AlertDialog) {
        // Logged-out users go to signup and the dialog closes at once. No follow_changed result is
        // sent on this path.
        if (!app.appConfig.isLoggedIn()) {
            openSignup()
            alertDialog.dismiss()
            return
        }
        followRoom(alertDialog)
    }

    fun openSignup() {
        val navigator = findNavigator()
        // Nothing happens if no navigator is found. The signup destination is pushed without
        // popping the back stack.
        navigator?.navigate(requireActivity(), Destination.Signup(true), PopUpToOption.NoPopUp)
    }

    fun followRoom(alertDialog: AlertDialog) {
        SROperationUtil.follow(
            requireActivity(),
            roomId,
            true,
            object : SROperationUtil.FollowChangeListener() {
                override fun onFollowChanged(follow: Boolean) {
                    setFragmentResult(
                        TAG,
                        bundleOf(
                            RESULT_TYPE to "follow_changed",
                            RESULT_FOLLOW to follow
                        )
                    )
                    // The dialog closes only once the follow change is reported back through this
                    // listener.
                    alertDialog.dismiss()
                }
            },
            false
        )
    }

    companion object {
        const val TAG = "FollowRecommendDialogFragment"
        const val RESULT_TYPE = "result_type"
        const val RESULT_FOLLOW = "follow"
        private const val ROOM_ID = "room_id"
        private const val ROOM_NAME = "room_name"

        fun newInstance(
            roomId: Int,
            roomName: String?
        ): FollowRecommendDialogFragment = FollowRecommendDialogFragment()
            .apply {
                arguments = Bundle()
                    .apply {
                        putInt(ROOM_ID, roomId)
                        putString(ROOM_NAME, roomName)
                    }
            }
    }
}
