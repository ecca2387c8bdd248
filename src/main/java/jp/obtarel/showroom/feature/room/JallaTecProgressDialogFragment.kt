/*
 * Shows a dialog with a Compose progress screen for a JallaTec level read from a
 * JallaTecViewModel. The ViewModel is scoped to the nearest ancestor fragment that is both a
 * FanBoostHost and a ViewModelStoreOwner, so the dialog reads state held by that host; without
 * such an ancestor the dialog gets its own instance.
 */
package jp.obtarel.showroom.feature.room

import jallatec.progressScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.dialog2.SystemUiDialog
import app.room.ui.InjectableDialogFragment
import app.room.viewmodel.JallaTecViewModel
import app.room.viewmodel.FanBoostHost
import app.theme.Theme
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecLevel

class JallaTecProgressDialogFragment : InjectableDialogFragment() {
    // Nearest FanBoostHost ancestor, used as the ViewModel owner when it is a ViewModelStoreOwner.
    private val parentOwner by lazy(LazyThreadSafetyMode.NONE) {
        var parent: Fragment? = parentFragment
        while (parent != null && parent !is FanBoostHost) {
            parent = parent.parentFragment
        }
        (parent as? FanBoostHost) as? ViewModelStoreOwner
    }
    /**
     * The owner producer runs when the ViewModel is first needed, so parentOwner is resolved at
     * that point and stays fixed afterwards.
     */
    private val viewModel by viewModels<JallaTecViewModel>(ownerProducer = {
        parentOwner ?: this
    })

    fun showOnce(
        fragmentManager: FragmentManager?,
    ) {
        // A null manager does nothing, and an existing fragment under TAG blocks a second show.
        fragmentManager?.let { fm ->
            fm.findFragmentByTag(TAG) ?: super.show(fm, TAG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).also { view ->
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        // Makes the Compose view fill the dialog window in both directions.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.setContent {
            Theme {
                // A null level still renders, using a default JallaTecLevel rather than leaving
                // the dialog empty.
                val level = viewModel.level ?: JallaTecLevel()
                progressScreen(
                    level = level,
                    onCloseClicked = ::dismiss,
                )
            }
        }
    }

    companion object {
        private const val TAG = "JallaTecProgressDialogFragment"

        /**
         * Takes no arguments, so everything shown comes from the ViewModel.
         */
        @JvmStatic
        fun create() = JallaTecProgressDialogFragment()
    }

    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig =
        SystemUiDialog.SystemUiConfig
            .createDefault()
            .withAppearanceLightStatusBars(false)
            .withAppearanceLightNavigationBars(false)
}
