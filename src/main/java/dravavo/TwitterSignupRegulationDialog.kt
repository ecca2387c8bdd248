/*
 * Shows an alert dialog with a single OK button explaining a Twitter signup restriction.
 * showIfNotShown adds it under TAG only when no fragment with that tag is already in the fragment
 * manager, which avoids stacking duplicates.
 */
package dravavo

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.R

class TwitterSignupRegulationDialog : BaseDialogFragment() {

    internal fun showIfNotShown(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            super.show(fragmentManager, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setMessage(R.string.L_TWITTER_SIGNUP_REGULATION_DIALOG_DESCRIPTION)
            .setPositiveButton(
                R.string.L_OK
            ) { di, i ->
                onPositiveClick(di, i)
            }
            .setCancelable(true)
            .create()
    }

    private fun onPositiveClick(di: DialogInterface, i: Int) {
        // Explicit dismiss after OK; the dialog stays cancelable by back or outside touch.
        dismiss()
    }

    companion object {
        /**
         * Both the lookup and the show call use this key, so they stay in step.
         */
        internal const val TAG = "twitter_signup_regulation_dialog"
    }
}
