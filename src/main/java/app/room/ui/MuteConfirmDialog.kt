/*
 * Shows a non-cancelable confirmation whose negative button does three things before it toasts and
 * dismisses. It adds the user to the blocked list through a UserBlockViewModel shared with the
 * nearest CommentMarker ancestor. It also turns off the preference that asks for this
 * confirmation. The arguments set by newInstance carry the user id and name, and onCreateDialog
 * wires the buttons.
 */
package app.room.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.MuteConfirmDialogBinding
import app.room.viewmodel.CommentMarker
import app.room.viewmodel.UserBlockViewModel
import app.util3.ToastUtils
import jp.obtarel.showroom.R
import jp.obtarel.showroom.pref.LiveRoomPref

class MuteConfirmDialog : InjectableComponentService() {
    companion object {
        fun newInstance(userId: Int, userName: String): MuteConfirmDialog {
            val dialog = MuteConfirmDialog()
            dialog.arguments = Bundle().apply {
                putInt("USER_ID", userId)
                putString("USER_NAME", userName)
            }
            return dialog
        }
    }

    /**
     * Must be assigned before confirmMute runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveRoomPref: LiveRoomPref
    /**
     * owner!! throws at first use if no CommentMarker ancestor exists.
     */
    val viewModel: UserBlockViewModel by viewModels(ownerProducer = {
        owner!!
    })
    lateinit var binding: MuteConfirmDialogBinding

    /**
     * OwnerLookup is itself the initializer lambda, run once on first access.
     */
    private val owner: ViewModelStoreOwner? by lazy(LazyThreadSafetyMode.NONE, OwnerLookup(this))

    val userId: Int
        get() = requireArguments().getInt("USER_ID")

    val userName: String
        get() = requireArguments().getString("USER_NAME")
            ?: throw IllegalStateException()

    /**
     * The toast and dismiss follow at once, with no result awaited from the view model.
     */
    fun confirmMute() {
        hideUserPermanently()

        ToastUtils.showToast(R.string.L_HIDE_BLOCK_USER_DONE)
        dismiss()
    }

    fun hideUserPermanently() {
        viewModel.addBlockedUser(userId)
        // Stores false, so this confirmation is marked as no longer wanted.
        liveRoomPref.shouldDisplayMuteConfirm().put(false)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        super.show(fragmentManager, "mute_confirm_dialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        binding = MuteConfirmDialogBinding.inflate(inflater, null, false)
        binding.setNegativeClickListener {
            confirmMute()
        }
        binding.setPositiveClickListener {
            dismiss()
        }
        binding.setMessage(userName)
        // Non-cancelable on both the fragment and the dialog, so only the two buttons close it.
        isCancelable = false
        val dialog = AlertDialog.Builder(requireActivity())
        dialog.setView(binding.root)
        dialog.setCancelable(false)
        return dialog.create()
    }

    private class OwnerLookup(
        private val fragment: Fragment
    ) : () -> ViewModelStoreOwner? {
        override fun invoke(): ViewModelStoreOwner? {
            var parent: Fragment? = fragment.parentFragment
            while (parent != null && (parent !is CommentMarker)) {
                parent = parent.parentFragment
            }
            return parent as? ViewModelStoreOwner
        }
    }
}
