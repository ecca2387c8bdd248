/*
 * Shows a Compose medal list inside a dialog fragment that slides in from the bottom. newInstance
 * stores the room and user ids as arguments. The view model made by viewModels supplies the state,
 * and the composed screen redraws from it, dismisses on back and asks the view model to reload on
 * retry. showDialog adds the dialog only when no fragment with its tag is present.
 */
package feature.medal

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.medal.list.MedalListScreen
import app.theme.Theme
import kotlin.jvm.JvmStatic
import jp.obtarel.showroom.R

class MedalDetailDialogFragment : BaseDialogFragment() {

    private val medalViewModel: MedalDetailViewModel by viewModels()

    fun showDialog(fragmentManager: FragmentManager) {
        // Show only while no fragment with this tag is present
        if (fragmentManager.findFragmentByTag("MedalDetailDialogFragment") == null) {
            super.show(fragmentManager, "MedalDetailDialogFragment")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.run {
            // The ?.run skips this step when the dialog has no window.
            attributes?.windowAnimations = R.style.SlideInBottomWindowAnimation
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            Theme {
                // Reading the snapshot state's value here makes this content recompose whenever
                // the view model replaces medalState.
                val medalState = medalViewModel.medalState.value
                MedalListScreen(
                    uiState = medalState,
                    onBackClick = this@MedalDetailDialogFragment::dismiss,
                    onTryAgain = { medalViewModel.refresh() }
                )
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(roomId: Int?, userId: Int?) = MedalDetailDialogFragment().apply {
            arguments = Bundle().apply {
                // A null id is stored as -1, the same default the view model uses for a missing
                // key, and it leads to no fetch because only ids above zero are fetched.
                putInt("room_id", roomId ?: -1)
                putInt("user_id", userId ?: -1)
            }
        }
    }
}
