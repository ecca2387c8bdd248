/*
 * Shows a Compose editing screen in a dialog that slides in from the bottom and keeps the activity
 * in portrait while the dialog exists. The Compose content renders the ViewModel's uiModel. Both
 * cancel and confirm go through a child confirmation dialog before anything happens. A confirmed
 * save calls postUpdateOrDeleteLantaVia, and onViewCreated watches the ViewModel's state, showing
 * a toast for an error and a toast plus dismissal once the save is done.
 */
package liver.theme

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import jp.obtarel.showroom.R
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.data.toErrorMessage
import kotlinx.coroutines.launch
import cytera.CyteRaFragment
import app.evnetro.evneTroScreen
import app.lantavia.LantaViaUiModel
import app.lantavia.LantaViaViewModel
import app.lantavia.LantaViaViewModel.UiState
import app.theme.Theme
import util.showToast
import util.showToastMessage

class EvneTroDialogFragment : BaseDialogFragment() {

    // Shares the ViewModel of the enclosing liver dashboard when there is one, else owns it itself.
    private val viewModel: LantaViaViewModel by run {
        // Resolved lazily, so the parent chain is walked on first ViewModel access, when the
        // fragment is attached. It is the nearest CyteRaFragment ancestor, or null when
        // there is none.
        val dashboard by lazy(LazyThreadSafetyMode.NONE) {
            // Walks upward and stops at the first CyteRaFragment, or at null once the top of the
            // fragment tree is passed.
            var parent: Fragment? = parentFragment
            while (parent != null && parent !is CyteRaFragment) {
                parent = parent.parentFragment
            }
            (parent as? CyteRaFragment) as? ViewModelStoreOwner
        }
        // The owner lambda runs on first ViewModel access, and that run evaluates the lazy
        // dashboard lookup.
        viewModels<LantaViaViewModel>(ownerProducer = { dashboard ?: this })
    }

    companion object {
        @JvmStatic
        fun newInstance(roomId: Int) = EvneTroDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("arg_room_id", roomId)
            }
        }
    }

    fun showOnce(fm: FragmentManager?) {
        // A fragment already registered under this tag blocks a second show, so two quick taps
        // open only one dialog.
        if (fm == null || fm.findFragmentByTag("EvneTroDialogFragment") != null) {
            return
        }
        super.show(fm, "EvneTroDialogFragment")
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced here and reset to unspecified in onDestroy, not to the activity's
        // earlier orientation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).also { theView ->
            theView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            theView.setContent {
                Theme {
                    val uiModel: LantaViaUiModel by viewModel.uiModel.collectAsStateWithLifecycle()

                    evneTroScreen(
                        uiModel = uiModel,
                        onCancelClick = { handleDismiss(it) },
                        onConfirmClick = { title, detail -> handleSave(title, detail) }
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view is at least CREATED, so effects are still handled
            // while the dialog is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.state.collect { state ->
                        when (state) {
                            is UiState.Idle -> Unit
                            is UiState.Error -> {
                                showToastMessage(state.apiError.toErrorMessage(requireContext()))
                                // Each handled effect is followed by resetEffect, which is
                                // expected to move the state away from the effect.
                                viewModel.resetEffect()
                            }
                            is UiState.Saved -> {
                                showToast(R.string.L_LIVER_THEME_THEME_UPDATED)
                                viewModel.resetEffect()
                                // Only a successful save closes the editor. After an error the
                                // dialog stays open, so the user can retry.
                                dismiss()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window

        // The window can be null, and then the dialog shows without the slide animation.
        window?.attributes?.windowAnimations = R.style.SlideInBottomWindowAnimation

        return dialog
    }

    private fun handleDismiss(isCancel: Boolean) {
        if (isCancel) {
            showStatusDialog(isCancel = true)
        } else {
            dismiss()
        }
    }

    private fun handleSave(title: String, detail: String) {
        showStatusDialog(isCancel = false, title = title, detail = detail)
    }

    /**
     * The title and detail defaults are only used on the cancel path, which never submits them.
     */
    private fun showStatusDialog(isCancel: Boolean, title: String = "", detail: String = "") {
        // Hosting the confirmation in childFragmentManager ties its lifetime to this dialog.
        LantaViaConfirmationDialogFragment.newInstance(isCancel).apply {
            listener = object : LantaViaConfirmationDialogFragment.DismissListener {
                override fun onConfirm() {
                    if (isCancel) {
                        // The qualifier is needed because a bare dismiss() here would resolve to
                        // the confirmation fragment from apply, not to this editor.
                        this@EvneTroDialogFragment.dismiss()
                    } else {
                        // The editor stays open after this call and closes only when the Saved
                        // state arrives.
                        viewModel.postUpdateOrDeleteLantaVia(title, detail)
                    }
                }
            }
        }.showIfNotShown(childFragmentManager)
    }
}
