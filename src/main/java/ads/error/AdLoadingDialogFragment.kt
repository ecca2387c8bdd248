/*
 * Hosts the AdLoadingDialog composable in a dialog fragment that the user cannot dismiss and that
 * has a transparent window. showOnce keeps a second copy from being added under the same tag.
 */
package ads.error

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import dialogs.BaseDialogFragment
import kotlin.jvm.JvmStatic
internal class AdLoadingDialogFragment : BaseDialogFragment() {
    fun showOnce(fragmentManager: FragmentManager) {
        // The lookup and the show call use the same tag, so a call made while an instance is
        // registered with this manager does nothing.
        val existingDialog = fragmentManager.findFragmentByTag("AdLoadingDialogFragment")
        if (existingDialog == null) {
            super.show(fragmentManager, "AdLoadingDialogFragment")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // A transparent window background lets the composable draw its own shape and colours
            // instead of the default dialog frame.
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Back presses and outside taps do not dismiss the dialog, so only code can close it.
            isCancelable = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposing the composition with the view lifecycle keeps it from outliving the
            // fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                AdLoadingDialog()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): AdLoadingDialogFragment {
            return AdLoadingDialogFragment()
        }
    }
}
