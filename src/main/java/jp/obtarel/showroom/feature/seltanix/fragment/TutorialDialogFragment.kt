/*
 * Shows the fan room tutorial as a Compose-backed dialog and records that it was seen.
 * showIfNotShown adds it under a fixed tag only when no fragment with that tag exists in the given
 * manager. When the user closes the tutorial, the injected preference is set to false first and
 * then the dialog is dismissed, so the flag is written even though the view goes away immediately
 * after.
 */
package jp.obtarel.showroom.feature.seltanix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import kotlin.jvm.JvmStatic
import fragments.InjectedDialogFragment
import javax.inject.Inject
import jp.obtarel.showroom.pref.SeltaNixPref
import app.theme.Theme
import seltanix.components.SeltaNixTutorial

/**
 * ファンルームのチュートリアルを表示するダイアログ。閉じると shouldDisplayTutorial を false にする
 * */
class TutorialDialogFragment : InjectedDialogFragment() {
    /**
     * Must be injected before the close action runs, otherwise reading this lateinit field throws.
     */
    @Inject
    lateinit var seltaNixPref: SeltaNixPref

    fun showIfNotShown(fragmentManager: FragmentManager) {
        // The fixed tag lets a second call find the existing dialog and skip adding another copy.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            super.show(fragmentManager, TAG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the dialog's view lifecycle, so it is disposed when the view
            // is destroyed rather than when the fragment is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Theme {
                    // Keyed on the fragment, the same close lambda is kept across recompositions.
                    val closeTutorial = remember(this@TutorialDialogFragment) {
                        {
                            // This dialog never reads the flag; it only clears it on close.
                            seltaNixPref.shouldDisplayTutorial().put(false)
                            dismiss()
                        }
                    }
                    SeltaNixTutorial(onCloseClick = closeTutorial)
                }
            }
        }
    }

    companion object {
        private const val TAG = "SeltaNixTutorialDialogFragment"

        @JvmStatic
        fun newInstance(): TutorialDialogFragment = TutorialDialogFragment()
    }
}
