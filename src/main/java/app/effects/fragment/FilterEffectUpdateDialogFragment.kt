/*
 * Shows a Compose dialog with cancel and update buttons, whose texts come from string resources.
 * Callers use showUpdateDialog, which adds the dialog under a fixed tag only when the fragment
 * manager holds no fragment with that tag. Accepting opens the app's store page through
 * AndroidUtils and then dismisses the dialog; cancelling only dismisses it.
 */
package app.effects.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import app.theme.Theme
import app.util3.AndroidUtils
import compose.components.DialogContent
import compose.components.DialogLayout
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.R

class FilterEffectUpdateDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): FilterEffectUpdateDialogFragment = FilterEffectUpdateDialogFragment()
    }

    fun showUpdateDialog(fragmentManager: FragmentManager) {
        // The tag check keeps repeated calls from adding a second copy while one is still
        // registered under the same tag.
        if (fragmentManager.findFragmentByTag("FilterEffectUpdateDialogFragment") == null) {
            super.show(fragmentManager, "FilterEffectUpdateDialogFragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the dialog's view lifecycle is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                Theme {
                    DialogLayout {
                        // Both buttons end in dismiss(). Only accept first launches the store
                        // page, and it uses the host activity, so the dialog must still be
                        // attached when accept is tapped.
                        DialogContent(
                            title = stringResource(R.string.L_EFFECTS_UPDATE_DESCRIPTION),
                            cancelText = stringResource(R.string.L_CANCEL),
                            acceptText = stringResource(R.string.L_UPDATE),
                            onCancel = { dismiss() },
                            onAccept = {
                                AndroidUtils.openAppInStore(requireActivity())
                                dismiss()
                            }
                        )
                    }
                }
            }
        }
    }
}
