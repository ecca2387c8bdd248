/*
 * Shows a full-screen confirmation dialog in one of two modes, cancel or save, chosen by a boolean
 * that newInstance places in the fragment arguments. onCreate reads that flag and resolves the
 * title, description and confirm label strings. onCreateView then hands those strings to a Compose
 * dialog. Its confirm button notifies listener and then dismisses, while the back-to-edit button
 * only dismisses.
 */
package liver.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import app.theme.Theme
import dialogs.FullScreenDialogFragment
import jp.obtarel.showroom.R
import liver.theme.compose.LiverThemeConfirmationDialog
import androidx.compose.ui.res.stringResource

class LantaViaConfirmationDialogFragment : FullScreenDialogFragment() {

    private var isCancel: Boolean = false
    private var title: String = ""
    private var description: String = ""
    private var confirmLabel: String = ""
    /**
     * Set by the caller after creation; it is invoked only on confirm, and only when it is not
     * null.
     */
    var listener: DismissListener? = null

    interface DismissListener {
        fun onConfirm()
    }
    /**
     * Checks the fixed tag first, so repeated calls while the dialog is already added do not stack
     * a second copy.
     */
    fun showIfNotShown(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag("LantaViaConfirmationDialogFragment") == null) {
            super.show(fragmentManager, "LantaViaConfirmationDialogFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the flag and the three strings keep their initial values.
        arguments?.let {
            isCancel = it.getBoolean(ARG_IS_CANCEL, false)

            // true selects the cancel wording and false the save wording; the back-to-edit label
            // is the same in both modes.
            if (isCancel) {
                title = getString(R.string.L_LIVER_THEME_CANCEL_QUESTION)
                description = getString(R.string.L_LIVER_THEME_CANCEL_DESCRIPTION)
                confirmLabel = getString(R.string.L_LIVER_THEME_CANCEL)
            } else {
                title = getString(R.string.L_LIVER_THEME_CONFIRMATION)
                description = getString(R.string.L_LIVER_THEME_CONFIRMATION_DESCRIPTION)
                confirmLabel = getString(R.string.L_LIVER_THEME_DIALOG_SAVE)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is torn
            // down with the view rather than with the fragment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                Theme {
                    // Confirm notifies listener before dismiss, so the caller hears of the choice
                    // before the dialog closes.
                    LiverThemeConfirmationDialog(
                        title = title,
                        description = description,
                        confirmButtonTitle = confirmLabel,
                        cancelButtonTitle = stringResource(R.string.L_LIVER_THEME_BACK_TO_EDIT),
                        onConfirm = {
                            listener?.onConfirm()
                            dismiss()
                        },
                        onCancel = {
                            dismiss()
                        }
                    )
                }
            }
        }
    }

    companion object {
        private const val ARG_IS_CANCEL = "is_cancel"

        /**
         * The flag travels in the arguments Bundle, so it is available again when the system
         * recreates the fragment and onCreate runs once more.
         */
        @JvmStatic
        fun newInstance(isCancel: Boolean): LantaViaConfirmationDialogFragment {
            return LantaViaConfirmationDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_CANCEL, isCancel)
                }
            }
        }
    }
}
