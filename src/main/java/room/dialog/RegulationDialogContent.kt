/*
 * Renders the room-regulation dialog as a composable function object and picks one of four screens
 * from the fragment's step state. User actions call private extensions that move stepState forward
 * or back, write regulationState, submit through the view model, or dismiss and notify the
 * listener. The view model's loading LiveData feeds the confirm screen, and a side effect resizes
 * the dialog window after each composition.
 */
package room.dialog

import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import app.net.ServerConfig
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import dialog.SettingRoomRegulationDialogFragment.RegulationStep

internal class RegulationDialogContent(
    private val fragment: SettingRoomRegulationDialogFragment,
    private val view: ComposeView
) : @Composable () -> Unit {
    companion object {
        private fun SettingRoomRegulationDialogFragment.onDialogCancel() {
            dismiss()
            listener?.onCancel()
        }

        /**
         * The choice is stored before the step changes, so the change screen reads the new value
         * when it recomposes.
         */
        private fun SettingRoomRegulationDialogFragment.onRegulationSelected(regulation: RoomRegulation) {
            regulationState.value = regulation
            stepState.value = RegulationStep.CHANGE_REGULATION
        }

        private fun SettingRoomRegulationDialogFragment.onConfirmRegulation() {
            stepState.value = RegulationStep.CONFIRM_REGULATION
        }

        private fun SettingRoomRegulationDialogFragment.onSaveRegulation() {
            saveRegulation()
        }

        /**
         * Submits whatever regulationState holds at the time of the tap; no step change happens
         * here.
         */
        private fun SettingRoomRegulationDialogFragment.onSubmitRegulation() {
            viewModel.submitRegulation(regulationState.value)
        }

        private fun SettingRoomRegulationDialogFragment.onChangeRegulation() {
            stepState.value = RegulationStep.CHANGE_REGULATION
        }

        private fun SettingRoomRegulationDialogFragment.onCompleteDismiss() {
            dismiss()
            listener?.onComplete()
        }

        private fun View.applyFullWidth(fragment: SettingRoomRegulationDialogFragment, fullWidth: Boolean) {
            fragment.dialog?.window?.let { window ->
                val params = window.attributes
                // Full width is 90% of the screen's pixel width, so a 1920 px screen gives 1728.
                // Otherwise the window wraps its content, and nothing happens when the dialog or
                // its window is null.
                params.width = if (fullWidth) {
                    (resources.displayMetrics.widthPixels * 0.9).toInt()
                } else {
                    WindowManager.LayoutParams.WRAP_CONTENT
                }
                window.attributes = params
            }
        }
    }

    @Composable
    override fun invoke() {
        Content()
    }

    @Composable
    fun Content() {
        // These delegated reads of the fragment's state objects make this composable recompose
        // whenever the step or the regulation changes.
        val step by fragment.stepState
        val regulation by fragment.regulationState
        // The value is false until the LiveData delivers one.
        val isLoading by fragment.viewModel.loading.observeAsState(false)

        // Only the confirm step in landscape gets full width, and every other case goes back to
        // wrap-content.
        val useWidotsizeDp = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                step == RegulationStep.CONFIRM_REGULATION
        // SideEffect runs after each successful composition, so the window size follows the
        // current step and orientation.
        SideEffect {
            view.applyFullWidth(fragment, useWidotsizeDp)
        }

        when (step) {
            // 配信枠の利用選択ステップ
            RegulationStep.SELECT_REGULATION -> {
                SelectRoomRegulationDialog(
                    onDismiss = { fragment.onDialogCancel() },
                    onRegulationSelected = { regulation -> fragment.onRegulationSelected(regulation) }
                )
            }

            // 利用選択を変更したステップ
            RegulationStep.CHANGE_REGULATION -> {
                // When toggleFlag is set, the screen shows the inverse of the view model's current
                // regulation: ALLOWED shows RESTRICTED, and any other value shows ALLOWED.
                val isOverride = fragment.toggleFlag
                val displayRegulation = if (isOverride) {
                    run {
                        val current = fragment.viewModel.currentRegulation
                        val inverted = when (current) {
                            RoomRegulation.ALLOWED -> RoomRegulation.RESTRICTED
                            else -> RoomRegulation.ALLOWED
                        }
                        // The inverted value is also written into regulationState, so a later
                        // submit sends what this screen displays.
                        fragment.regulationState.value = inverted
                        fragment.regulationState.value
                    }
                } else {
                    regulation
                }
                ChangeRoomRegulationDialog(
                    regulation = displayRegulation,
                    isOverride = fragment.toggleFlag,
                    onConfirmClick = { fragment.onConfirmRegulation() },
                    onToggleOverride = { fragment.onSaveRegulation() }
                )
            }

            // 配信枠の利用確認のステップ
            RegulationStep.CONFIRM_REGULATION -> {
                ConfirmRoomRegulationDialog(
                    isLoading = isLoading,
                    url = ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.STREAM_TERM),
                    onAcceptClick = { fragment.onSubmitRegulation() },
                    onResetClick = { fragment.onChangeRegulation() }
                )
            }

            // 配信枠完了ステップ
            RegulationStep.COMPLETE_REGULATION -> {
                // Any regulation other than ALLOWED is reported as not allowed.
                val isAllowed = regulation == RoomRegulation.ALLOWED
                val isOverride = fragment.toggleFlag
                CompleteRoomRegulationDialog(
                    isAllowed = isAllowed,
                    isOverride = isOverride,
                    onDismiss = { fragment.onCompleteDismiss() }
                )
                // Once the completion screen composes, back presses and outside touches no longer
                // cancel the dialog.
                fragment.isCancelable = false
            }
        }
    }
}
