/*
 * Shows an alert dialog about a Twitter login restriction that offers a password-reset action or
 * cancel. Callers go through showIfNotShown, which adds the dialog under TAG only when the
 * fragment manager holds no fragment with that tag, so repeated calls show at most one. The
 * positive button runs the callback given to the constructor and then dismisses.
 */
package dravavo

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.R

/**
 * The reset callback defaults to a no-op lambda, so the dialog can be built without any action.
 */
class TwitterLoginRegulationDialog(
    private val onResetPasswordClick: () -> Unit = {}
) : BaseDialogFragment() {
    internal fun showIfNotShown(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            super.show(fragmentManager, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setMessage(R.string.L_TWITTER_LOGIN_REGULATION_DIALOG_DESCRIPTION)
            .setPositiveButton(
                R.string.L_TWITTER_LOGIN_REGULATION_DIALOG_RESET_PASSWORD
            ) { di, i ->
                onPositiveClick(di, i)
            }
            .setNegativeButton(
                R.string.L_CANCEL
            ) { di, i ->
                onNegativeClick(di, i)
            }
            .setCancelable(true)
            .create()
    }

    private fun onPositiveClick(di: DialogInterface, i: Int) {
        onResetPasswordClick()
        dismiss()
    }

    // Cancel needs no work here because AlertDialog buttons close the dialog on their own.
    private fun onNegativeClick(di: DialogInterface, i: Int) {
    }

    companion object {
        internal const val TAG = "twitter_login_regulation_dialog"
    }
}
