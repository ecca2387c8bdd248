/*
 * Hosts a Compose dialog that draws the view model's uiState and dismisses itself from the close
 * callback. A second collector, on the view model's state flow, turns each Error into a toast and
 * then calls resetState. The newInstance factory stores the room id in the arguments. showDialog
 * declines to add a second copy under the same tag. Both onCreateView and onConfigurationChanged
 * hide the system bars in landscape, so the window keeps that look after rotation.
 */
package bravador

import bravador.ContentHiltActivity as BaseDialogFragment
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import jp.obtarel.showroom.data.toErrorMessage
import kotlinx.coroutines.launch
import taltevik.BravaDorUsersDialog
import app.theme.Theme
import app.util3.ToastHelper

class BravaDorUsersDialogFragment : BaseDialogFragment() {

    /**
     * Obtained with viewModels, so it is scoped to this fragment and is shared by the Compose
     * content and the error collector.
     */
    private val viewModel by viewModels<BravaDorUsersViewModel>()

    companion object {
        private const val ARG_ROOM_ID = "arg_room_id"
        private const val TAG_DIALOG = "BravaDorUsersDialogFragment"

        @JvmStatic
        fun newInstance(roomId: Int) = BravaDorUsersDialogFragment()
                .apply { arguments = Bundle().apply { putInt(ARG_ROOM_ID, roomId) } }
    }

    fun showDialog(manager: FragmentManager?) {
        // A null manager, or an existing fragment already registered under this tag, ends the
        // call, so repeated requests do not stack dialogs.
        if (manager == null || manager.findFragmentByTag(TAG_DIALOG) != null) return
        show(manager, TAG_DIALOG)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        dialog!!.window?.apply {
            val controller = WindowInsetsControllerCompat(this, decorView)
            // Bars hidden in landscape can still be revealed briefly by a swipe, after which they
            // hide again.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                controller.hide(WindowInsetsCompat.Type.systemBars())
            } else {
                controller.show(WindowInsetsCompat.Type.systemBars())
            }
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Applies the landscape rule when the view is first created, since onConfigurationChanged
        // only fires on later changes.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.apply {
                WindowInsetsControllerCompat(this, decorView).hide(WindowInsetsCompat.Type.systemBars())
            }
        }
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle rather than to the fragment,
            // which can outlive its view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                Theme {
                    val bravaDorUiState by viewModel.uiState.collectAsStateWithLifecycle()
                    BravaDorUsersDialog(
                        uiState = bravaDorUiState, onCloseClick = {
                            dismiss()
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED, so errors are still
            // handled while the view is stopped, until it is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect {
                    when (it) {
                        is BravaDorUsersViewModel.UiState.Error -> {
                            ToastHelper.showToast(it.apiError.toErrorMessage(requireContext()))
                            // Resetting right after the toast lets the error be treated as a
                            // one-time event instead of remaining the current state.
                            viewModel.resetState()
                        }

                        else -> {
                            // noop
                        }
                    }
                }
            }
        }
    }
}
