/*
 * Shows a list-choice setting as a dialog fragment whose content is drawn with Compose and which
 * slides in from the bottom. Callers build it with newInstance, which puts the key, title, default
 * and the two entry arrays in the arguments bundle, and then show it with showOnce. The composed
 * dialog reads its title, default and entries from the view model. Picking an entry saves it and
 * closes the dialog, and any dismissal asks a parent SettingsFragment to refresh.
 */
package jp.obtarel.showroom.feature.settings

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.settings.compose.SettingDialog
import dialogs.BaseDialogFragment
import dialogs.BroadcastRoomUiState
import jp.obtarel.showroom.R
import app.theme.Theme

class SettingListDialogFragment : BaseDialogFragment() {

    private val viewModel by viewModels<BroadcastRoomUiState>()

    companion object {
        @JvmStatic
        fun newInstance(key: String, title: String, defaultValue: String, entries: Array<String>, entriesValue: Array<String>): SettingListDialogFragment {
            val fragment = SettingListDialogFragment()

            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("title", title)
            bundle.putString("default_value", defaultValue)
            bundle.putStringArray("entries", entries)
            bundle.putStringArray("entries_value", entriesValue)
            fragment.arguments = bundle

            return fragment
        }
    }

    // Shows the dialog only if none with the same tag is already added.
    fun showOnce(fragmentManager: FragmentManager) {
        val tag = "SettingListDialogFragment"
        if (fragmentManager.findFragmentByTag(tag) == null) {
            super.show(fragmentManager, tag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val composeViewHolder = ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
        }
        composeViewHolder.setContent {
            Theme {
                // The value is saved before closing. dismissAllowingStateLoss still closes the
                // dialog after the fragment's state is saved, while a plain dismissal uses
                // dismiss.
                SettingDialog(
                    title = viewModel.title,
                    defaultValue = viewModel.defaultValue,
                    entries = viewModel.entries,
                    entriesValue = viewModel.entriesValue,
                    onChange = { value ->
                        viewModel.saveValue(value, composeViewHolder.context)
                        dismissAllowingStateLoss()
                    },
                    onDismiss = ::dismiss
                )
            }
        }
        return composeViewHolder
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The as? cast gives null when there is no parent or it is another type, and then no
        // refresh happens.
        val settingsFragment = parentFragment as? SettingsFragment
        settingsFragment?.updateScreen()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            window?.attributes?.windowAnimations = R.style.SlideInBottomWindowAnimation
        }
}
