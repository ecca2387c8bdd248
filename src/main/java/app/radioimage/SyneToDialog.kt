/*
 * Shows a dialog that slides in from the bottom, with a Compose SyneToScreen bound to a
 * RadioImageViewModel as its content, and turns that view model's selection state into a fragment
 * result, a toast or a dismissal. Once the view is created, a coroutine collects viewModel.result
 * while the view lifecycle is at least STARTED. A Success publishes the selected URL as a Uri
 * under a fixed request key and closes the dialog. An Error shows a toast and closes it, and a
 * Failure only shows a toast. Each non-idle state is acknowledged through onResultConsumed.
 */
package app.radioimage

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.dialog2.SystemUiDialog
import app.theme.Theme
import app.util3.ToastHelper
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.toErrorMessage
import kotlinx.coroutines.launch
import syneto.SyneToScreen
import radioimage.RadioImageViewModel

class SyneToDialog : RadioImageBaseDialog() {
    companion object {
        fun createInstance(): SyneToDialog = SyneToDialog()
    }

    private val viewModel by viewModels<RadioImageViewModel>()

    // Shows the dialog unless a fragment with this tag is already present
    fun show(fragmentManager: FragmentManager) {
        // The class name serves as the tag, so a second call while an instance is already attached
        // does nothing.
        if (fragmentManager.findFragmentByTag(SyneToDialog::class.java.name) == null) {
            super.show(fragmentManager, SyneToDialog::class.java.name)
        }
    }

    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig =
        SystemUiDialog.SystemUiConfig
            .createDefault()
            .withNavigationBarContrastEnforced(true)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The animation style can only be set when the dialog has a window; a null window leaves
        // the default animation.
        dialog.window?.attributes?.windowAnimations = R.style.SlideInBottomWindowAnimation
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view lifecycle rather than the fragment's, so
            // it does not outlive a destroyed view while the fragment instance is kept.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Theme {
                    SyneToScreen(
                        viewModel = viewModel
                    )
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObserve()
    }

    private fun setupObserve() {

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and starts a
            // new collection when it comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.result.collect { uiState ->
                    when (val state = uiState.selectionState) {
                        is SyneToUiState.SelectionState.Success -> {
                            // The listener registered for this request key receives the selection
                            // under "result" as a parsed Uri.
                            setFragmentResult(
                                "request_key_radio_image_selection_dialog_fragment",
                                bundleOf("result" to Uri.parse(state.url))
                            )
                            viewModel.onResultConsumed()
                            dismiss()
                        }

                        is SyneToUiState.SelectionState.Error -> {
                            showToast(state.error.toErrorMessage(requireContext()))
                            viewModel.onResultConsumed()
                            dismiss()
                        }

                        is SyneToUiState.SelectionState.Failure -> {
                            // Unlike Error, a Failure leaves the dialog open after the toast.
                            showToast(state.error.toErrorMessage(requireContext()))
                            viewModel.onResultConsumed()
                        }

                        is SyneToUiState.SelectionState.Idle -> {}
                    }
                }
            }
        }

    }

    private fun showToast(message: String) {
        // An empty message from toErrorMessage produces no toast.
        if (message.isNotEmpty()) {
            ToastHelper.show(message)
        }
    }
}
