/*
 * Shows a ranking dialog drawn with Compose and toasts any errors reported by the view model. Two
 * flows from the view model feed it: rankingState drives the dialog content, and uiState is
 * watched only for errors. The factory stores the event, room and optional block division IDs as
 * arguments, and showIfNotShown refuses to add a second copy under the same tag. System bar
 * visibility follows orientation: bars are shown in landscape and hidden in portrait when the
 * configuration changes, and at view creation they are shown only in landscape.
 */
package app.bralevo

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.room.ranking.BraleVoDialog
import app.theme.Theme
import app.util3.ToastHelper
import dagger.hilt.android.AndroidEntryPoint
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialogFromFragment
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BraleVoDialogFragment : BaseDialogFragment() {
    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes of
     * the fragment's view.
     */
    private val viewModel: BraleVoViewModel by viewModels()

    companion object {
        // The same tag is used to add the dialog and to look it up in showIfNotShown.
        private const val DIALOG_TAG = "BraleVoDialogFragment"
        private const val ARG_EVENT_ID = "arg_event_id"
        private const val ARG_ROOM_ID = "arg_room_id"
        private const val ARG_EVENT_BLOCK_DIVISION_ID = "arg_event_block_division_id"

        @JvmStatic
        fun newInstance(eventId: Int, roomId: Int, eventBlockDivisionId: Int?) =
            BraleVoDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        putInt(ARG_EVENT_ID, eventId)
                        putInt(ARG_ROOM_ID, roomId)
                        // A Bundle cannot hold a null Int, so a null division is stored by leaving
                        // the key out.
                        if (eventBlockDivisionId != null) {
                            putInt(ARG_EVENT_BLOCK_DIVISION_ID, eventBlockDivisionId)
                        }
                    }
            }
    }

    fun showIfNotShown(fragmentManager: FragmentManager?) {
        if (fragmentManager == null) return
        // Returns early when a fragment with this tag is already in the manager, so repeated calls
        // do not stack two dialogs.
        if (fragmentManager.findFragmentByTag(DIALOG_TAG) != null) return
        super.show(fragmentManager, DIALOG_TAG)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        dialog!!.window?.let { window ->
            val windowController = WindowInsetsControllerCompat(window, window.decorView)
            // Hidden bars can still be brought back for a moment by swiping from the screen edge.
            windowController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                windowController.show(WindowInsetsCompat.Type.systemBars())
            } else {
                windowController.hide(WindowInsetsCompat.Type.systemBars())
            }
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only landscape is handled here; in portrait the bars stay as they are until the next
        // configuration change.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.let { window ->
                val windowController = WindowInsetsControllerCompat(window, window.decorView)
                windowController.show(WindowInsetsCompat.Type.systemBars())
            }
        }
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view is detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                Theme {
                    // collectAsStateWithLifecycle stops collecting while the view lifecycle is
                    // below STARTED.
                    val rankingUiState = viewModel.rankingState.collectAsStateWithLifecycle()
                    BraleVoDialog(
                        uiState = rankingUiState.value,
                        openUrl = { url -> openWebDialogFromFragment(url, Destination.Web.DialogArgs(true, false)) },
                        onCloseClick = { dismiss() }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // Uses the fragment's own lifecycle at CREATED, so errors that arrive while the
            // fragment is stopped are still collected and toasted.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiState.collect {
                    when (it) {
                        is BraleVoViewModel.UiState.Error -> {
                            ToastHelper.show(it.apiError.toErrorMessage(requireContext()))
                            // Resets the state after the toast, so the same error is not handled a
                            // second time.
                            viewModel.resetUiState()
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
