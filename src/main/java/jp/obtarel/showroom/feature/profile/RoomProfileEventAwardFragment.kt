/*
 * Shows a room's event award section as a dialog whose content is built with Compose. newInstance
 * puts the room id in the arguments bundle, the fragment-scoped view model exposes a UI state that
 * the composable collects, and each new state redraws the section. The close callback dismisses
 * the dialog.
 */
package jp.obtarel.showroom.feature.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import profile.RoomProfileEventAwardSectionExpanded as EventAwardSectionExpanded
import feature.profile.HiltRoomProfileEventAwardFragment as BaseDialogFragment
import feature.profile.EventAwardViewModel
import app.theme.Theme

class RoomProfileEventAwardFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(roomId: Int): RoomProfileEventAwardFragment {
            return RoomProfileEventAwardFragment().apply {
                arguments = Bundle().apply {
                    putInt("arg_room_id", roomId)
                }
            }
        }
    }

    /**
     * Scoped to this fragment, so the state survives configuration changes but is cleared once the
     * dialog is finished.
     */
    private val viewModel: EventAwardViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is released
            // when the view is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setContent {
                val state by viewModel.uiState.collectAsState()

                Theme {
                    EventAwardSectionExpanded(
                        uiModel = state,
                        onCloseClick = { dismiss() },
                    )
                }
            }
        }
    }

    // Shows the dialog only if no fragment with this tag is already attached.
    fun showAwardDialog(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag("RoomProfileEventAwardFragment") == null) {
            // Uses the same tag as the lookup above, so changing either string alone would break
            // the duplicate check.
            super.show(fragmentManager, "RoomProfileEventAwardFragment")
        }
    }
}
