/*
 * Shows an alert telling the user a paid live cannot start yet, with the schedule's opening time
 * in the message and a single OK button. The schedule reaches the fragment through its arguments
 * bundle, set by newInstance and read back in onCreateDialog, so it is still there when the
 * fragment is re-created. Pressing OK dismisses the dialog and then notifies the listener, if one
 * is set.
 */
package room.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.annotation.Keep
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.PaidLiveSchedule

class CantStartLiveDialog : BaseDialogFragment() {

    private var listener: DismissListener? = null

    interface DismissListener {
        fun onDismissed()
    }

    fun setListener(listener: DismissListener?) {
        this.listener = listener
    }

    companion object {

        @Keep
        fun newInstance(paidLiveSchedule: PaidLiveSchedule) = CantStartLiveDialog().apply {
            arguments = Bundle().apply {
                putSerializable("ARG_PAID_LIVE_SCHEDULE", paidLiveSchedule)
            }
        }
    }

    private fun onOkClicked(di: DialogInterface, i: Int) {
        dismiss()
        listener?.onDismissed()
    }

    /**
     * The fixed tag lets this check skip showing a second copy while one is already attached to
     * the manager.
     */
    fun showIfAbsent(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag("cant_live_start_dialog") == null) {
            super.show(fragmentManager, "cant_live_start_dialog")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireNotNull throws if the arguments are missing or the stored value is not a
        // PaidLiveSchedule, for example when the dialog was built without newInstance.
        val schedule = requireNotNull(
            arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getSerializable("ARG_PAID_LIVE_SCHEDULE", PaidLiveSchedule::class.java)
                } else {
                    args.getSerializable("ARG_PAID_LIVE_SCHEDULE") as? PaidLiveSchedule
                }
            }
        )
        val message = String
            .format(getString(R.string.L_PREMIUM_LIVE_CANNOT_START), schedule.willOpenAt)

        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.L_OK) { di, i ->
                onOkClicked(di, i)
            }
            .create()
    }
}
