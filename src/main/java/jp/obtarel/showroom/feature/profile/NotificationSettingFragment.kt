/*
 * Shows a Compose screen for notification settings that reads and writes its state through a
 * navigation view model. That view model comes from the nearest enclosing ProfileMarker fragment
 * when one exists, so the settings state is shared with that flow of screens. newInstance stores a
 * RoomProfile in the arguments, and onCreateView passes the view model's two state flows and its
 * callbacks to the screen.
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
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import profile.compose.NotificationSettingScreen
import feature.profile.HiltNotificationSettingFragment as NotificationSettingFragmentBase
import feature.profile.ProfileMarker
import feature.profile.RoomProfileNavigationViewModel
import app.theme.Theme

class NotificationSettingFragment : NotificationSettingFragmentBase() {
    companion object {
        fun newInstance(
            roomProfile: RoomProfile
        ): NotificationSettingFragment {
            return NotificationSettingFragment().apply {
                this.arguments = Bundle().apply {
                    // RoomProfile must be Serializable for putSerializable to accept it.
                    putSerializable("arg_room_profile", roomProfile)
                }
            }
        }
    }

    private val viewModel: RoomProfileNavigationViewModel by run {
        // Store owner is the nearest ancestor fragment implementing ProfileMarker, else this fragment.
        val parentOwner by lazy(LazyThreadSafetyMode.NONE) {
            var parent = parentFragment
            while (parent != null && parent !is ProfileMarker) {
                parent = parent.parentFragment
            }
            (parent as? ProfileMarker) as? ViewModelStoreOwner
        }
        viewModels<RoomProfileNavigationViewModel>(ownerProducer = { parentOwner ?: this })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition with the view rather than the fragment, so flow collection
            // stops while the fragment sits on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setContent {
                // collectAsState with no initial value reads each flow's current value, so both
                // flows are StateFlows, and every new emission recomposes the screen.
                val setting by viewModel.pushSettingFlow.collectAsState()
                val state by viewModel.uiStateFlow.collectAsState()
                Theme {
                    NotificationSettingScreen(
                        uiState = setting,
                        settingUiState = state,
                        onSettingChange = viewModel::updateSetting,
                        onBackClick = viewModel::navigateToBack,
                        onReceiveEffect = viewModel::resetEffect
                    )
                }
            }
        }
    }
}
