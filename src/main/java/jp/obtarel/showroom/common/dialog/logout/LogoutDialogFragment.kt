/*
 * Shows a confirmation dialog that cannot be cancelled and asks the view model to log out, then
 * reacts to the effect the view model publishes. A collector tied to the dialog's own lifecycle
 * reads each state value. On Completed it shows a separate completion alert, and on Error it shows
 * a toast. In both cases it resets the effect to Idle and then dismisses.
 */
package jp.obtarel.showroom.common.dialog.logout

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import jp.obtarel.showroom.R
import kotlinx.coroutines.launch
import app.util3.ToastHelper

class LogoutDialogFragment : HiltLogoutDialogFragment() {

    private val viewModel: LogoutDialogViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Together with setCancelable(false) below, this stops the back key and taps outside the
        // dialog from closing it while a logout runs.
        isCancelable = false

        // The positive button gets a null listener here so that the click handler set on show can
        // replace it. The negative button keeps AlertDialog's default, which dismisses the dialog.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.L_CONFIRM_LOGOUT)
            .setCancelable(false)
            .setPositiveButton(R.string.L_LOGOUT, null)
            .setNegativeButton(R.string.L_CANCEL, null)
            .create()

        // Replaces the default positive click so the dialog stays open until logout finishes
        dialog.setOnShowListener {
            (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                viewModel.logout()
            }
        }
        // The collector is registered before the dialog is shown, so the first effect cannot be
        // missed.
        setupObserve(dialog)
        return dialog
    }

    private fun setupObserve(dialog: AlertDialog) {
        dialog.lifecycleScope.launch {
            // The state is a StateFlow, so each restart of collection delivers the current value
            // again. Clearing the effect keeps an effect that was already handled from firing
            // twice.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect {
                    handleEffect(it)
                }
            }
        }
    }

    private suspend fun handleEffect(state: LogoutUiState) {
        when (state.effect) {
            is LogoutUiState.Effect.Completed -> {
                // The completion alert is a separate dialog built from the fragment's context, so
                // it stays on screen after this dialog is dismissed.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.L_LOGOUT_COMPLETE)
                    .setPositiveButton(R.string.L_OK, null)
                    .show()
                // The effect is reset to Idle before dismiss() so that no later collector sees
                // Completed again.
                viewModel.clearEffect()
                dismiss()
            }
            is LogoutUiState.Effect.Error -> {
                ToastHelper.show(R.string.L_FAILED_TO_LOGOUT)
                viewModel.clearEffect()
                dismiss()
            }
            LogoutUiState.Effect.Idle -> Unit
        }
    }
}
