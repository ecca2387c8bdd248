/*
 * Confirms that the user wants to block a room; the room id travels in the fragment arguments so
 * it survives recreation, and show adds the dialog only when no fragment with its tag is already
 * present.
 */
package room.block

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import jp.obtarel.showroom.R
import kotlinx.coroutines.launch

/**
 * Asks before blocking a room. Once RoomBlockConfirmDialogViewModel has blocked it, the caller gets
 * Result.BLOCKED under "request_key_room_block_confirm_dialog_fragment" (ConfirmEffectCollector).
 */
class BlockConfirmDialog : BlockDialogBase() {

    enum class Result { BLOCKED }

    internal val viewModel: RoomBlockConfirmDialogViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // repeatOnLifecycle runs the block each time the dialog reaches STARTED and cancels it
        // when the dialog drops below that state, so nothing is collected while the dialog is
        // stopped.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { ConfirmCollectJob(this@BlockConfirmDialog) } }
    }

    /**
     * The block button gets a null listener here and its real one on show, because getButton has
     * no button before the dialog is shown and AlertDialog's own handler would dismiss on click;
     * Cancel keeps that handler and simply dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.L_BLOCK)
            .setPositiveButton(R.string.L_BLOCK, null)
            .setNegativeButton(R.string.L_CANCEL, null)
            .create()
            // The block button only starts the request; the dialog closes when the room is blocked.
            .apply { setOnShowListener { getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { viewModel.block() } } }

    fun showDialog(fragmentManager: FragmentManager) = show(fragmentManager)

    fun show(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) show(fragmentManager, TAG)
    }

    companion object {
        private const val TAG = "BlockConfirmDialog"

        fun newInstance(roomId: Int) = BlockConfirmDialog().apply { arguments = bundleOf("arg_room_id" to roomId) }
    }
}
