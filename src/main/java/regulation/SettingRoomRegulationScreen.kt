/*
 * Shows the room regulation setting flow as a series of dialogs picked by the view model's current
 * step: change, then confirm, then complete. Buttons in each dialog call back into the view model,
 * which moves the step forward in its UI state, and this composable then recomposes to show the
 * next dialog. Cancelling in the first dialog or dismissing the last one hands control back to the
 * caller.
 */
package regulation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import room.dialog.ChangeRoomRegulationDialog
import room.dialog.CompleteRoomRegulationDialog
import room.dialog.ConfirmRoomRegulationDialog
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import app.net.ServerConfig

/**
 * 部屋規制設定DialogのComposable関数
 *
 * このComposableは部屋規制設定を以下の順で制御する
 * 1. 規制変更の要求
 * 2. 規制変更の適用確認
 * 3. 完了通知の表示
 *
 * @param onComplete 規制設定完了時のコールバック
 * @param onCancel キャンセル時のコールバック
 * @param viewModel 規制設定を管理するViewModel
 */

@Composable
fun SettingRoomRegulationScreen(
    onComplete: (RoomRegulation) -> Unit,
    onCancel: () -> Unit,
    viewModel: RegulationViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // エラーハンドリング
    LaunchedEffect(Unit) {
        // Keyed on Unit, so collection starts once and runs until the composable leaves the
        // composition, and each error becomes a toast.
        viewModel.errors.collect(ApiErrorCollector(context))
    }

    // While the UI state is null, no dialog is drawn.
    uiState?.let { state ->
        when (state.currentStep) {
            BattleType.CHANGE_REGULATION -> {
                ChangeRoomRegulationDialog(
                    regulation = state.selectedRegulation,
                    isAltLayout = true,
                    onPositiveClick = { viewModel.changeRegulation() },
                    onNegativeClick = onCancel,
                )
            }
            BattleType.CONFIRM_REGULATION -> {
                ConfirmRoomRegulationDialog(
                    isLoading = state.isApiLoading,
                    url = ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.STREAM_TERM),
                    onResetClick = { viewModel.confirmRegulation() },
                    onAcceptClick = { viewModel.nextStep() },
                )
            }
            // Dismissal reports the selected regulation, not the current one.
            BattleType.COMPLETE_REGULATION -> {
                CompleteRoomRegulationDialog(
                    isAllowed = state.selectedRegulation == RoomRegulation.ALLOWED,
                    isOverride = true,
                    onDismiss = { onComplete(state.selectedRegulation) },
                )
            }
        }
    }
}
