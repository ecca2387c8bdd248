/*
 * Shows a full-screen Compose list of avatar images for a room. The room name and the list of
 * image strings arrive through the fragment arguments: newInstance writes them and onCreateView
 * reads them back. The back action goes to a navigation view model, which may be shared with an
 * enclosing fragment.
 */
package jp.obtarel.showroom.feature.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import profile.compose.AvatarListScreen
import feature.profile.HiltAvatarListFragment as AvatarListFragmentBase
import feature.profile.ProfileMarker
import feature.profile.RoomProfileNavigationViewModel
import app.theme.Theme

class AvatarListFragment : AvatarListFragmentBase() {
    companion object {
        fun newInstance(
            roomName: String,
            avatarList: List<String>
        ): AvatarListFragment {
            return AvatarListFragment().apply {
                this.arguments = Bundle().apply {
                    putString("roomName", roomName)
                    // The list is copied because a Bundle only stores an ArrayList, and both keys
                    // here must match the ones read in onCreateView.
                    putStringArrayList("avatarList", ArrayList(avatarList))
                }
            }
        }
    }

    /**
     * Since viewModels is lazy, the parent chain is walked only on first use, when the back-click
     * reference is built in onCreateView. The owner found is then cached, so every fragment under
     * the same ancestor gets one shared instance.
     */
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
        // Throws if the fragment was created without newInstance, because both arguments are then
        // missing.
        val roomName = requireNotNull(requireArguments().getString("roomName"))
        val avatarList = requireNotNull(requireArguments().getStringArrayList("avatarList"))
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view lifecycle rather than the fragment, so it is
            // disposed whenever the view is destroyed, for example while the fragment sits on the
            // back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setContent {
                Theme {
                    AvatarListScreen(
                        roomName = roomName,
                        avatarImages = avatarList,
                        onBackClick = viewModel::navigateToBack
                    )
                }
            }
        }
    }
}
