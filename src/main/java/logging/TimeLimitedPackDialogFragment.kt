/*
 * Shows a full-screen dialog whose view is a Compose tree that draws the time-limited pack content
 * inside the app theme, and checks the fragment tag first so the dialog is not added twice.
 */
package logging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import app.theme.AppTheme
import dialogs.FullScreenDialogFragment
import timelimitedpack.TimeLimitedPackContent

class TimeLimitedPackDialogFragment : FullScreenDialogFragment() {

    companion object

    /**
     * Because showNow commits at once, a repeat call finds the tag and does nothing; both tag
     * strings must stay equal.
     */
    fun showIfAbsent(fragmentManager: FragmentManager) {
        fragmentManager.findFragmentByTag("TimeLimitedPackDialogFragment") ?: run {
            showNow(fragmentManager, "TimeLimitedPackDialogFragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // The strategy instance is built but not set on the view.
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            setContent {
                AppTheme {
                    // The first callback does nothing; the second closes this dialog.
                    TimeLimitedPackContent({}, this@TimeLimitedPackDialogFragment::dismiss)
                }
            }
        }
    }
}
