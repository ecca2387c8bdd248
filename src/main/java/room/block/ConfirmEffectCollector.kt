/*
 * Turns confirm state into actions: a blocked effect posts the BLOCKED result to the confirm
 * request key, then dismisses the dialog, while canceled, the default, does nothing.
 */
package room.block

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import kotlinx.coroutines.flow.FlowCollector

internal class ConfirmEffectCollector(
    private val dialog: BlockConfirmDialog
) : FlowCollector<RoomBlockConfirmDialogUiState> {
    override suspend fun emit(value: RoomBlockConfirmDialogUiState) {
        when (value.effect) {
            is RoomBlockConfirmDialogUiState.Effect.BlockedEffect -> dialog.apply {
                setFragmentResult(
                    "request_key_room_block_confirm_dialog_fragment",
                    bundleOf("result" to BlockConfirmDialog.Result.BLOCKED)
                )
                // Moves the state back to canceled, so a collector seeing the replayed latest
                // value won't post BLOCKED again.
                viewModel.cancel()
                dismiss()
            }
            is RoomBlockConfirmDialogUiState.Effect.CanceledEffect -> {}
        }
    }
}
