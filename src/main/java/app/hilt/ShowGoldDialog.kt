/*
 * Shows ShowGoldFragment inside a dialog that slides in from the bottom, with a toolbar close icon
 * that dismisses it. onCreateDialog sets the window animation, onCreateView inflates the binding,
 * and onViewCreated wires the close button and adds the child fragment into the binding's
 * container. showOnce keeps a second copy from being shown under the same tag.
 */
package app.hilt

import android.os.Bundle
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.databinding.DialogShowGoldBinding
import app.dialog2.SystemUiDialog
import app.fragment.autoCleared
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.billing.ShowGoldFragment

class ShowGoldDialog : HiltFragmentVariant() {
    /**
     * Assigned in onCreateView and read afterwards in onViewCreated.
     */
    var binding: DialogShowGoldBinding by autoCleared()

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    fun showOnce(fragmentManager: FragmentManager) {
        // The tag is checked first, so calling this again while the dialog is already added shows
        // no second instance, which a plain show() would not prevent.
        if (fragmentManager.findFragmentByTag("jp.obtarel.showroom.feature.billing.ShowGoldDialogFragment") == null) {
            super.show(fragmentManager, "jp.obtarel.showroom.feature.billing.ShowGoldDialogFragment")
        }
    }

    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig {
        return SystemUiDialog.SystemUiConfig.createDefault().withNavigationBarContrastEnforced(true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // The window, and so its attributes, may be null; the safe calls then skip setting the
        // animation.
        val params = window?.attributes
        params?.windowAnimations = R.style.SlideInBottomWindowAnimation
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent and left unattached, because the fragment returns the root
        // view itself.
        binding = DialogShowGoldBinding.inflate(LayoutInflater.from(getContext()), null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(R.drawable.ic_close)
        binding.toolbar.setNavigationOnClickListener { view1: View -> onCloseClicked(view1) }
        val showGoldFragment = ShowGoldFragment()
        // Adds the child only on first creation; after recreation the child fragment manager
        // restores the ShowGoldFragment it already holds, and adding again would stack a
        // duplicate.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(binding.container.id, showGoldFragment)
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ShowGoldDialog {
            return ShowGoldDialog()
        }
    }
}
