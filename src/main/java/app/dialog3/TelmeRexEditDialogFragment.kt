/*
 * Shows the comment-edit Compose screen in a dialog, but only to room owners: onCreate and
 * onCreateView both ask the view model whether the user owns the room. The screen's set and delete
 * actions go to the view model. Closing, a finished update or a finished delete dismisses the
 * dialog.
 */
package app.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.theme.Theme
import telmerex.compose.TelmeRexEditScreen

class TelmeRexEditDialogFragment : BaseDialogFragment() {

    /**
     * Scoped to this fragment, so the same view model instance is shared by onCreate and
     * onCreateView and survives configuration changes.
     */
    private val viewModel by viewModels<TelmeRexEditViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Non-owners get no dialog window and are closed during creation; no content is built.
        if(!viewModel.isRoomOwner()){
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        // onCreateView must return a non-null View, so non-owners get an empty placeholder instead
        // of the screen.
        if(!viewModel.isRoomOwner()) return View(context)
        return ComposeView(context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is released
            // when the view is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                Theme {

                    TelmeRexEditScreen(
                        uiState = viewModel.getState(),
                        onSetClick = viewModel::updateComment,
                        onDeleteClick = viewModel::deleteComment,
                        onCloseClick = ::dismiss,
                        onDisappearing = ::clearDialogFlags,
                        onUpdated = ::dismiss,
                        onDeleted = ::dismiss,
                        resetEffect = viewModel::resetEffect,
                    )
                }
            }
        }
    }

    // Stops dimming the content behind the dialog.
    private fun clearDialogFlags(){
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    companion object Factory{
        /**
         * Stores the room id in the arguments bundle under "room_id", so it survives fragment
         * re-creation.
         */
        fun newInstance(roomId:Int) = TelmeRexEditDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("room_id",roomId)
            }
        }
    }
}
