/*
 * Tells the user that SMS authentication is missing and offers to open the SMS auth web page.
 * showSmsNotAuthDialog shows the fragment only when none with its tag is already present.
 * onCreateDialog builds an AlertDialog whose positive button opens a web view dialog and then runs
 * the optional callback.
 */
package room.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

import app.net.ServerConfig
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.dialog.WebViewDialogFragment_

class SmsNotAuthDialog(
    // This callback is called if the user makes a positive selection
    private val onPositiveClick: (() -> Unit)? = null
) : BaseDialogFragment() {
    companion object {
        /**
         * The web view goes into this dialog's parent fragment manager, so it is not a child of
         * this dialog fragment. The callback runs right after show is requested.
         */
        private fun openSmsAuthPage(dialog: SmsNotAuthDialog, di: DialogInterface, i: Int) {
            val webViewDialogFragment = WebViewDialogFragment_.builder()
                .url(ServerConfig.buildUrl("/user/sms_auth"))
                .showArrowAsCloseButton(false)
                .disableHistoryBack(true)
                .build()
            webViewDialogFragment.show(dialog.parentFragmentManager, "WebViewDialogFragment")

            // Invoke positive callback click, if available
            dialog.onPositiveClick?.invoke()
        }

        private fun ignoreNegativeClick(di: DialogInterface, i: Int) {
            // no op
        }
    }

    fun showSmsNotAuthDialog(fragmentManager: FragmentManager) {
        // The tag lookup prevents stacking a second copy when this is called again while one is
        // already added.
        if (fragmentManager.findFragmentByTag("sms_not_auth_dialog") == null) {
            super.show(fragmentManager, "sms_not_auth_dialog")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adb = AlertDialog.Builder(requireActivity())
            .setTitle(R.string.L_SMS_AUTH)
            .setMessage(R.string.L_DEFENCE_MODE_SMS_NOT_AUTH)
            .setPositiveButton(R.string.L_DO_SMS_AUTH_CONNECT) { di, i -> openSmsAuthPage(this, di, i) }
            .setNegativeButton(R.string.L_CANCEL) { di, i -> ignoreNegativeClick(di, i) }
            .setCancelable(true)
        return adb.create()
    }
}
