/*
 * Shows a full-screen Compose dialog with the image at a file path passed in the fragment
 * arguments. Tapping trimming sets an empty fragment result under a fixed request key and then
 * dismisses, while close only dismisses. Callers create the dialog with newInstance and show it
 * through showIfNotShown.
 */
package app.ralnofen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import app.dialog.RadioImageDialog
import app.theme.Theme
import dialogs.FullScreenDialogFragment
import java.io.File

class LegacyRadioImageDialogFragment : FullScreenDialogFragment() {
    companion object {
        fun newInstance(imagePath: String) = LegacyRadioImageDialogFragment().apply {
            arguments = bundleOf("imagePath" to imagePath)
        }
    }

    fun showIfNotShown(fragmentManager: FragmentManager) {
        // The tag lookup stops a second copy from being shown while one is already attached.
        if (fragmentManager.findFragmentByTag("LegacyRadioImageDialogFragment") == null) {
            show(fragmentManager, "LegacyRadioImageDialogFragment")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val imagePath = arguments?.getString("imagePath") ?: ""
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, so it
            // is tied to the view rather than to the fragment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                Theme {
                    // The result is set before dismiss, and its bundle carries no data.
                    RadioImageDialog(
                        imageFile = File(imagePath),
                        onClickTrimming = {
                            setFragmentResult("request_key_legacy_radio_image_dialog_fragment", Bundle.EMPTY)
                            dismiss()
                        },
                        onClickClose = { dismiss() }
                    )
                }
            }
        }
    }
}
