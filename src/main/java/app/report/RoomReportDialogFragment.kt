/*
 * Shows a report form in a dialog where the user picks a category, types a comment and submits it,
 * carrying an optional live id and room id as arguments. View events flow into
 * RoomReportDialogViewModel: comment length, category choice and submit. A single collector of its
 * uiState then drives the progress bar, the category label, the submit button and one-shot
 * effects. Each Sent or Error effect is handled and then cleared through clearEffect. Callers
 * build the dialog with newInstance and display it with showReportDialog.
 */
package app.report

import app.report.HiltFragment as BaseRoomReportDialogFragment
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.fragment.autoCleared
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.toErrorMessage
import app.databinding.RoomReportBinding as FragmentRoomReportBinding
import kotlinx.coroutines.launch
import toast.showToast
import toast.showToastMessage
import app.ui.ext.countGraphemes
import app.ui.ext.setGone
import app.ui.ext.show

class RoomReportDialogFragment : BaseRoomReportDialogFragment() {

    companion object {
        private const val TAG = "jp.obtarel.showroom.common.fragment.report.RoomReportDialogFragment"

        /**
         * Either id may be omitted; both keys are still written into the arguments bundle, holding
         * null when the id is not given.
         */
        fun newInstance(
            liveId: Int? = null,
            roomId: Int? = null,
        ): RoomReportDialogFragment {
            return RoomReportDialogFragment().apply {
                arguments = bundleOf(
                    "arg_live_id" to liveId,
                    "arg_room_id" to roomId,
                )
            }
        }
    }

    private var binding by autoCleared<FragmentRoomReportBinding>()

    private val viewModel: RoomReportDialogViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned root view itself.
        binding = FragmentRoomReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_close)
            setNavigationOnClickListener { dismiss() }
        }

        binding.commentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // A null sequence counts as 0; the count is pushed to the view model on every
                // edit, and the submit button's enabled flag comes back only through uiState.
                val sourceTextCount =
                    s?.countGraphemes() ?: 0
                viewModel.updateTextCount(sourceTextCount)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.formLayout.setOnClickListener { showCategoryPicker() }

        binding.submitButton.setOnClickListener {
            // Null text skips submission entirely, while an empty string is still passed to
            // submitReport.
            binding.commentEdit.text?.toString()?.let { comment ->
                viewModel.submitReport(comment)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // STARTED pauses collection while the view is stopped; Sent and Error effects stay in
            // the state and are handled once the view is started again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    if (state.isLoading) {
                        binding.reportProgressBar.show()
                    } else {
                        binding.reportProgressBar.setGone()
                    }

                    // Effects live inside the state rather than in a separate stream, so each one
                    // must be cleared after handling; otherwise the next emission would carry the
                    // same effect and repeat its toast.
                    when (val effect = state.effect) {
                        is RoomReportUiState.Effect.Sent -> {
                            R.string.L_REPORT_DONE.showToast()
                            dismiss()
                            viewModel.clearEffect()
                        }

                        is RoomReportUiState.Effect.Error -> {
                            effect.apiError.toErrorMessage(requireContext()).showToastMessage()
                            viewModel.clearEffect()
                        }

                        is RoomReportUiState.Effect.None -> {}
                    }

                    // A blank category name leaves the label unchanged, so the layout's initial
                    // text stays until a named category is selected.
                    if (state.selectedCategory.categoryName.isNotBlank()) {
                        binding.statusText.text = state.selectedCategory.categoryName
                    }
                    binding.submitButton.isEnabled = state.isSendButtonEnabled
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // If the window or its attributes are null, the slide-in animation is simply not applied.
        dialog.window?.attributes?.windowAnimations = R.style.SlideInBottomWindowAnimation
        return dialog
    }

    private fun showCategoryPicker() {
        // Reads a snapshot of the state when the picker opens, so later state changes do not
        // update a picker that is already showing.
        val categoryList = viewModel.uiState.value.categoryList
        val currentCategory = viewModel.uiState.value.selectedCategory

        val items = categoryList.map { it.categoryName }.toTypedArray()
        // indexOf returns -1 when the selected category is not in the list, which leaves every
        // item unchecked. With three categories and the second one selected, checked is 1.
        val checked = categoryList.indexOf(currentCategory)

        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.L_BAD_VIDEO_CATEGORY_SELECTION))
            .setSingleChoiceItems(items, checked) { dialog, which ->
                viewModel.selectCategory(categoryList[which])
                // Tapping an item applies it at once and closes the picker, with no confirm step;
                // Cancel only closes it.
                dialog.dismiss()
            }
            .setNegativeButton(R.string.L_CANCEL, null)
            .show()
    }

    fun showReportDialog(
        fragmentManager: FragmentManager,
    ) {
        // Only one instance of this dialog is shown at a time
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            // The same TAG is used both to look up and to register the fragment, so a call made
            // while a tagged instance is attached does nothing.
            super.show(fragmentManager, TAG)
        }
    }
}
