/*
 * Turns alert state into one-shot actions: an unblocked effect posts the UNBLOCKED result to the
 * alert request key and dismisses the dialog, while idle does nothing.
 */
package room.block

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import kotlinx.coroutines.flow.FlowCollector

internal class AlertEffectCollector(
    private val dialog: LeaveRoomDialog
) : FlowCollector<RoomBlockAlertUiState> {
    override suspend fun emit(value: RoomBlockAlertUiState) {
        when (value.effect) {
            is RoomBlockAlertUiState.Effect.UnblockedEffect -> dialog.apply {
                setFragmentResult(
                    "request_key_room_block_alert_dialog_fragment",
                    bundleOf("result" to LeaveRoomDialog.Result.UNBLOCKED)
                )
                // A state flow replays its latest value, so resetting keeps a new collector from
                // posting the result again.
                viewModel.clearEffect()
                dismiss()
            }
            is RoomBlockAlertUiState.Effect.IdleEffect -> {}
        }
    }
}
