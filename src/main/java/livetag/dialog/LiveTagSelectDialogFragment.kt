/*
 * Dialog that slides in from the bottom and hosts the live tag selection Compose screen. URLs from
 * that screen go through the app router and navigator, and the dialog dismisses itself when the
 * screen closes or finishes setup. newInstance builds the fragment with an optional live id
 * argument. show refuses to add a second copy under the same tag.
 */
package livetag.dialog

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import app.dialog2.SystemUiDialog
import navigator.findNavigator
import navigator.findRouter
import app.theme.Theme
import compose.components.ProvideWindow
import jp.obtarel.showroom.R
import jp.obtarel.showroom.navigation.Destination
import livetag.compose.LiveTagSelectScreenWithViewModel

class LiveTagSelectDialogFragment : BaseDialogFragment() {

    private fun openUrl(url: String) {
        // Navigation happens only when a router is found and it resolves the URI to a destination.
        // Otherwise the URL is ignored without any error.
        findRouter()?.resolve(Uri.parse(url))?.let { destination ->
            if (destination is Destination.Web) {
                // Web destinations get their dialog arguments overwritten before navigation. Other
                // destination types pass through unchanged.
                destination.dialogArgs = Destination.Web.DialogArgs(true, false)
            }
            findNavigator()?.navigate(requireActivity(), destination)
        }
    }

    fun show(fragmentManager: FragmentManager) {
        // Returns without showing when a fragment with this tag is already registered, so repeated
        // calls don't open duplicates.
        if (fragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
            show(fragmentManager, DIALOG_TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.apply {
            windowAnimations = R.style.SlideInBottomWindowAnimation
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            setContent {
                // Hands the dialog's own window to the composition. requireDialog succeeds here
                // because onCreateDialog runs before onCreateView.
                ProvideWindow(requireDialog().window) {
                    Theme {
                        LiveTagSelectScreenWithViewModel(
                            onOpenUrl = ::openUrl,
                            onClose = ::dismiss,
                            onSetupComplete = { dismiss() },
                        )
                    }
                }
            }
        }
    }

    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig {
        return SystemUiDialog.SystemUiConfig.createDefault()
            .withAppearanceLightStatusBars(false)
            .withAppearanceLightNavigationBars(false)
    }

    companion object {
        private const val DIALOG_TAG = "LiveTagDialogFragment"
        private const val ARG_LIVE_ID = "arg_live_id"

        fun newInstance(liveId: Int?): LiveTagSelectDialogFragment {
            return LiveTagSelectDialogFragment().apply {
                arguments = Bundle().apply {
                    // A null liveId leaves the key out of the arguments entirely instead of
                    // storing any value.
                    liveId?.let { putInt(ARG_LIVE_ID, it) }
                }
            }
        }
    }
}
