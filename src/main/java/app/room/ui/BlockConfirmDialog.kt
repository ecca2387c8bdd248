/*
 * Shows a non-cancelable confirmation dialog whose negative button asks a shared
 * UserBlockViewModel to block a user in a room, then reports the outcome by toast. The user id,
 * name and room id travel in the fragment arguments set by newInstance, so they are read back from
 * the Bundle on each access. The view model is scoped to the nearest ancestor fragment that is a
 * CommentMarker, found by walking parentFragment links. While a request runs the button is
 * disabled; a failure re-enables it for another try, and a success dismisses the dialog.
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
import dialogs.BaseDialogFragment
import app.databinding.BlockConfirmDialogBinding
import app.net.ApiClient
import app.net.AppConfigAccessor
import app.room.viewmodel.CommentMarker
import app.room.viewmodel.UserBlockViewModel
import app.util3.ToastUtils
import jp.obtarel.showroom.R

class BlockConfirmDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(userId: Int, userName: String, roomId: Int): BlockConfirmDialog {
            return BlockConfirmDialog().apply {
                arguments = Bundle().apply {
                    putInt("USER_ID", userId)
                    putString("USER_NAME", userName)
                    putInt("ROOM_ID", roomId)
                }
            }
        }
    }

    lateinit var blockRequester: ApiClient

    /**
     * owner!! throws at the first use of viewModel if no CommentMarker ancestor is found.
     */
    private val viewModel: UserBlockViewModel by viewModels(ownerProducer = { owner!! })

    lateinit var binding: BlockConfirmDialogBinding

    private val owner: ViewModelStoreOwner? by lazy(LazyThreadSafetyMode.NONE) { OwnerLookup(this).invoke() }

    private val userId: Int
        get() = requireArguments().getInt("USER_ID")
    /**
     * A missing name throws IllegalStateException, so the arguments must come from newInstance.
     */
    private val userName: String
        get() = requireArguments().getString("USER_NAME")
            ?: throw IllegalStateException()
    private val roomId: Int
        get() = requireArguments().getInt("ROOM_ID")

    fun showDialog(fragmentManager: FragmentManager) {
        super.show(fragmentManager, "block_confirm_dialog")
    }

    fun setButtonDisabled(disable: Boolean) {
        binding.negativeButton.apply {
            if (disable) {
                alpha = 0.5f
                isEnabled = false
            } else {
                alpha = 1f
                isEnabled = true
            }
        }
    }

    fun submitBlock() {
        setButtonDisabled(true)
        // When detached, the request is skipped and the button stays disabled.
        if (activity == null) {
            return
        }
        trackHidden()
        viewModel.blockUser(
            userId,
            roomId
        ) { isDone, message ->
            trackShown()
            // A null message falls back to a generic success or network-error string.
            if (isDone) {
                ToastUtils.showToast(message ?: getString(R.string.L_POST_SUCCESS))
                dismiss()
            } else {
                ToastUtils.showToast(message ?: getString(R.string.L_NETWORK_ERROR_MSG))
                setButtonDisabled(false)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        blockRequester = AppConfigAccessor.getSettingsFor(context)
        val inflater = LayoutInflater.from(context)
        binding = BlockConfirmDialogBinding.inflate(inflater, null, false)
        binding.setNegativeClickListener { submitBlock() }
        binding.setPositiveClickListener { dismiss() }
        binding.setMessage(userName)
        // Both the fragment and the AlertDialog are made non-cancelable, so back presses and
        // outside taps do not close it; only the two buttons do.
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
            // Stops at the first CommentMarker ancestor; if there is none, parent ends null and
            // the lookup yields null.
            while (parent != null && (parent !is CommentMarker)) {
                parent = parent.parentFragment
            }
            return parent as? ViewModelStoreOwner
        }
    }
}
