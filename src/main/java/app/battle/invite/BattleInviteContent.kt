/*
 * Wires BattleEntryContent to the invite view model: a picked time updates the caller's count and
 * starts the model's countdown, and confirm either deletes the pending invite or sends a new one.
 */
package app.battle.invite

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.findFragment
import app.battle.BattleState
import app.battle.BattleType
import app.battle.MenuUiState
import app.collaboration.action.BattleAction

/**
 * The battle invitation to the collaboration partner: the time is picked, the invite sent, and a
 * sent invite withdrawn. Cancelling closes the sheet that holds it.
 */
@Composable
fun BattleInviteContent(
    roomState: MenuUiState,
    inviteViewModel: CollaborationBattleInviteViewModel,
    battleUiState: BattleState,
    battleType: BattleType,
    currentInviteCount: Int,
    onInviteCountChange: (Int) -> Unit,
) {
    // Without room info the entry screen cannot be filled, so nothing is composed.
    val roomInfo = roomState.roomInfo ?: return
    val view = LocalView.current
    BattleEntryContent(
        battleEntryStatus = battleUiState.battleEntryStatus,
        roomInfo = roomInfo,
        battleType = battleType,
        battleTime = currentInviteCount,
        onTimeSelected = {
            onInviteCountChange(it)
            inviteViewModel.startCountdown(it)
        },
        onDismiss = { view.findFragment<DialogFragment>().dismiss() },
        onConfirm = {
            if (battleUiState.battleEntryStatus == BattleEntryStatus.REQUESTING) {
                // While our own request is pending, confirm withdraws it by its invite id instead
                // of sending another.
                inviteViewModel.dispatcher(BattleAction.DeleteInvite(battleUiState.collaborationBattleInviteId))
            } else {
                // In the INVITE and RECEIVED states, confirm passes the dispatcher and battle type
                // to action.
                inviteViewModel.action(inviteViewModel.dispatcher, battleType)
            }
        },
    )
}
