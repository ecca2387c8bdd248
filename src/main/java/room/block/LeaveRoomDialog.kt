package room.block

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import jp.obtarel.showroom.R
import kotlinx.coroutines.launch

/**
 * Shown in a room the user has blocked: leave it, or release the block. The caller gets
 * Result.LEAVE_ROOM or, once RoomBlockAlertDialogViewModel has unblocked the room, Result.UNBLOCKED
 * (AlertEffectCollector), under "request_key_room_block_alert_dialog_fragment".
 */
class LeaveRoomDialog : BlockDialogBase() {

    enum class Result { UNBLOCKED, LEAVE_ROOM }

    internal val viewModel: RoomBlockAlertDialogViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { AlertCollectJob(this@LeaveRoomDialog) } }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only the two buttons close it: the room stays blocked until it is left or released.
        isCancelable = false
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.L_BLOCKED)
            .setPositiveButton(R.string.L_LEAVE_ROOM) { _, _ ->
                setFragmentResult("request_key_room_block_alert_dialog_fragment", bundleOf("result" to Result.LEAVE_ROOM))
            }
            .setNegativeButton(R.string.L_RELEASE, null)
            .create()
            // Releasing only starts the request; the dialog closes when the room is unblocked.
            .apply { setOnShowListener { getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { viewModel.unblock() } } }
    }

    fun showDialog(fragmentManager: FragmentManager) = show(fragmentManager)

    fun show(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) show(fragmentManager, TAG)
    }

    companion object {
        private const val TAG = "LeaveRoomDialog"

        fun newInstance(roomId: Int) = LeaveRoomDialog().apply { arguments = bundleOf("arg_room_id" to roomId) }
    }
}
