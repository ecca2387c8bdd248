/*
 * Shows a non-cancelable alert whose message comes from the arguments. Its single OK button
 * notifies an optional OkListener and then dismisses the dialog. showDialog does nothing when the
 * manager is null or a fragment with the tag is already present.
 */
package jp.obtarel.showroom.feature.room

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.R

class KickOutDescriptionDialogFragment : BaseDialogFragment() {

    /**
     * Held only in this field and not in the arguments, so a recreated instance has no listener
     * until setListener is called again.
     */
    private var listener: OkListener? = null

    fun showDialog(fragmentManager: FragmentManager?) {
        val isShowingDialog = fragmentManager?.findFragmentByTag(TAG) != null
        if (isShowingDialog || fragmentManager == null) return
        super.show(fragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment was built without the message that newInstance stores.
        val message = requireNotNull(arguments?.getString(ARG_MESSAGE))
        // Set on the fragment so that back presses and outside touches cannot dismiss it; only OK
        // closes it.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.L_OK) { _, _ ->
                listener?.onOk()
                dismiss()
            }
            .create()
    }

    interface OkListener {
        fun onOk()
    }

    companion object {
        private const val TAG = "kick_out_description_dialog"
        private const val ARG_MESSAGE = "ARG_MESSAGE"

        @JvmStatic
        fun newInstance(message: String): KickOutDescriptionDialogFragment {
            return KickOutDescriptionDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE, message)
                }
            }
        }
    }

    fun setListener(listener: OkListener?) {
        this.listener = listener
    }

}
