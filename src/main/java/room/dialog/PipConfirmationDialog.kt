/*
 * Asks the user to change picture-in-picture through the system settings, and picks its message
 * from a flag stored in the fragment arguments. Callers build it with newInstance, attach a
 * Listener with setListener, and then show it through showIfNotAdded. The positive button reports
 * to the listener and dismisses the dialog. openPipSettings is a separate call that launches the
 * settings screen for this package.
 */
package room.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import dialogs.BaseDialogFragment
import app.util3.AndroidUtils
import jp.obtarel.showroom.R

class PipConfirmationDialog : BaseDialogFragment() {

    private var listener: Listener? = null

    companion object {
        @JvmStatic
        fun newInstance(canPiP: Boolean): PipConfirmationDialog {
            val fragment = PipConfirmationDialog()
            val bundle = Bundle()
            bundle.putBoolean("ARG_CAN_PIP", canPiP)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Only notifies the listener and dismisses; nothing here opens settings. With no listener
         * set, the click just closes the dialog.
         */
        private fun onSettingsClicked(dialog: PipConfirmationDialog, di: DialogInterface, which: Int) {
            dialog.listener?.onConfirm()
            dialog.dismiss()
        }

        private fun onCancelClicked(dialog: PipConfirmationDialog, di: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    interface Listener {
        fun onConfirm()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun showIfNotAdded(fragmentManager: FragmentManager) {
        val existingDialog = fragmentManager.findFragmentByTag("pip_confirmation_dialog")
        // The tag lookup keeps a second copy from stacking when show is requested twice.
        if (existingDialog == null) {
            super.show(fragmentManager, "pip_confirmation_dialog")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getBoolean yields false for a missing key, so this throws only when arguments is null.
        val canPiP = requireNotNull(arguments?.getBoolean("ARG_CAN_PIP"))

        val message = if (canPiP) {
            AndroidUtils.getLocalizedString(R.string.L_PICTURE_IN_PICTURE_OFF)
        } else {
            AndroidUtils.getLocalizedString(R.string.L_PICTURE_IN_PICTURE_ON)
        }

        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.L_PICTURE_IN_PICTURE_SETTINGS) { di, i -> onSettingsClicked(this, di, i) }
            .setNegativeButton(R.string.L_CANCEL) { di, i -> onCancelClicked(this, di, i) }
            .create()
    }

    fun openPipSettings() {
        val intent = Intent()
        intent.action = "android.settings.PICTURE_IN_PICTURE_SETTINGS"
        intent.data = Uri.parse("package:${requireContext().packageName}")
        startActivity(intent)
    }
}
