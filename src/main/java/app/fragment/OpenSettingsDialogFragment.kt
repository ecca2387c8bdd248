/*
 * Dialog showing a caller-supplied message, with buttons to open the app's settings screen or
 * simply close. newInstance stores the message in the arguments, and onCreateDialog reads it back.
 * showIfNotShown checks a fixed tag first, so a fragment already under that tag blocks a second
 * copy.
 */
package app.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.R
import app.util3.AndroidUtils

class OpenSettingsDialogFragment : BaseDialogFragment() {

    companion object {

        fun newInstance(message: String): OpenSettingsDialogFragment {
            val args = Bundle().also { it.putString("arg_message", message) }
            return OpenSettingsDialogFragment().also { it.arguments = args }
        }
    }

    fun showIfNotShown(fragmentManager: FragmentManager) {
        val tag = "open_app_details_settings_dialog_fragment"
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) super.show(fragmentManager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This throws if the fragment was created without arguments or without the message key
        // that newInstance sets.
        val message = requireNotNull(requireArguments().getString("arg_message"))
        return AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.L_OPEN_SETTING_APP) { _, _ -> AndroidUtils.openAppSettings(this) }
                .setNegativeButton(R.string.L_CLOSE) { _, _ -> }
                .create()
    }
}
