/*
 * Monthly purchase alert built in code as a vertical stack of message, hide-this-month checkbox
 * and OK button. The checkbox only passes its state to the view model as it changes. Nothing is
 * saved until OK, which calls saveAlertShown and then dismisses.
 */
package jp.obtarel.showroom.feature.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.hilt.GoldPurchaseAlertViewModel
import app.hilt.HiltFragment
import jp.obtarel.showroom.R

/**
 * Warns that this month's purchases have reached the alert amount. Checking the box hides the
 * alert for the rest of the month once the dialog is closed with OK.
 */
class GoldPurchaseAlertDialogFragment : HiltFragment() {

    private val viewModel: GoldPurchaseAlertViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val context = requireContext()
        val message = TextView(context).apply { setText(R.string.L_MONTHLY_BILLING_ALERT) }
        val hideThisMonth = CheckBox(context).apply {
            setText(R.string.L_MONTHLY_BILLING_ALERT_HIDE_THIS_MONTH)
            // The view model holds the latest checked state, so OK saves whatever the box shows at
            // that moment.
            setOnCheckedChangeListener { _, checked -> viewModel.setHideThisMonthChecked(checked) }
        }
        val ok = Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener {
                // Saving comes before dismiss, so the choice is handed over while the fragment is
                // still shown.
                viewModel.saveAlertShown()
                dismiss()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(android.R.color.background_light)
            addView(message)
            addView(hideThisMonth)
            addView(ok)
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // Tagged with the class name, so it can be found in that fragment manager by that tag.
            GoldPurchaseAlertDialogFragment().show(fragmentManager, GoldPurchaseAlertDialogFragment::class.java.name)
        }
    }
}
