/*
 * Shows a Compose-drawn modal inside a dialog fragment that callers open through showOnce, which
 * does nothing when a fragment with the same tag is already registered. onCreateView builds a
 * ComposeView that wraps BattleRestModalScreen in a rounded Surface under Theme, and the screen's
 * onClose dismisses this fragment. The window width follows the device orientation and is set in
 * onStart and again after each configuration change.
 */
package app.battle.invite

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import app.theme.SRTheme
import app.theme.Theme
import dialogs.BaseDialogFragment

class BattleRestModalDialogFragment : BaseDialogFragment() {

    /**
     * Uses 60% of the screen width in landscape and 90% otherwise; for example, a 1080 px wide
     * portrait screen gives int(1080 * 0.9) = 972 px. The height wraps the content.
     */
    private fun updateDialogSize() {
        val width = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (resources.displayMetrics.widthPixels * 0.6).toInt()
        } else {
            (resources.displayMetrics.widthPixels * 0.9).toInt()
        }
        // The dialog window exists only after the dialog is created, so the safe calls make this a
        // no-op when it runs earlier.
        dialog?.window?.setLayout(
            width,
            WindowManager.LayoutParams.WRAP_CONTENT,
        )
        // A transparent window background lets the 16dp rounded corners of the Surface show
        // instead of the window's default rectangle.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun showOnce(fragmentManager: FragmentManager) {
        val tag = "BattleRestModalDialogFragment"
        // The fixed tag is the only guard against duplicates, so any other show path that uses a
        // different tag bypasses it.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            super.show(fragmentManager, tag)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Width depends on orientation, so it is recomputed whenever the configuration changes
        // while the dialog stays alive.
        updateDialogSize()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is torn
            // down together with the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Theme {
                    BattleRestModalBody(this@BattleRestModalDialogFragment).renderBody()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        updateDialogSize()
    }

    /**
     * The nested holders only pass the fragment reference down, so the close action can reach
     * dismiss().
     */
    private class BattleRestModalBody(
        private val fragment: BattleRestModalDialogFragment
    ) {
        @Composable
        fun renderBody() {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = SRTheme.colors.background.surface
            ) {
                BattleRestModalButton(fragment = fragment).renderButton()
            }
        }

        private class BattleRestModalButton(
            private val fragment: BattleRestModalDialogFragment
        ) {
            @Composable
            fun renderButton() {
                // Keyed on the fragment, so recompositions pass the same lambda instance to the
                // screen.
                val onDismiss = remember(fragment) {
                    { dismissFragment(fragment) }
                }

                BattleRestModalScreen(onClose = onDismiss)
            }

            companion object {
                private fun dismissFragment(fragment: BattleRestModalDialogFragment) {
                    fragment.dismiss()
                }
            }
        }
    }
}
