/*
 * Renders a room profile's recommended comments in Compose inside a fragment that sits within a
 * profile flow. The screen reads its state and comments from a comments view model scoped to this
 * fragment. Back navigation and the post-comment action go to a navigation view model owned by the
 * nearest ancestor marked ProfileMarker, so this screen uses the same instance as other fragments
 * scoped to that ancestor.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import app.profile.comment.ProfileRecommendCommentsScreen
import feature.profile.ProfileMarker
import feature.profile.ProfileRecommendCommentsViewModel
import feature.profile.HiltProfileSettingsFragment as RoomProfileBaseFragment
import feature.profile.RoomProfileNavigationViewModel
import app.theme.Theme

internal class ProfileRecommendCommentsFragment : RoomProfileBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {

            // Disposes the composition when the fragment's view lifecycle is destroyed rather than
            // when the view detaches, so the composition follows the view and not the fragment
            // instance.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setContent {
                Theme {
                    // collectAsState recomposes the screen whenever uiState emits a new value.
                    val uiState by commentsViewModel.uiState.collectAsState()
                    ProfileRecommendCommentsScreen(
                        uiState = uiState,
                        comments = commentsViewModel.comments,
                        onBackClick = roomProfileViewModel::navigateToBack,
                        onPostCommentClick = {
                            roomProfileViewModel.showBlockList(commentsViewModel.getRoomProfile())
                            commentsViewModel.refresh()
                        },
                        onDeleteOwnCommentClick = { commentsViewModel.deleteOwnRecommendComment() },
                        onReceivedEffect = commentsViewModel::clearError
                    )
                }
            }
        }
    }

    companion object {
        fun newInstance(roomProfile: RoomProfile): ProfileRecommendCommentsFragment {
            val fragment = ProfileRecommendCommentsFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("room_profile", roomProfile)
            }
            return fragment
        }
    }

    val commentsViewModel: ProfileRecommendCommentsViewModel by viewModels()

    // Nearest ancestor fragment marked as ProfileMarker, used as the shared view model owner
    private val profileMarkerOwner: ViewModelStoreOwner? by lazy(LazyThreadSafetyMode.NONE) {
        var parent: Fragment? = parentFragment
        // Walks up the parentFragment links until one is a ProfileMarker; if none matches, parent
        // ends as null, and the owner is then null.
        while (parent != null && parent !is ProfileMarker) {
            parent = parent.parentFragment
        }
        parent as? ProfileMarker as? ViewModelStoreOwner
    }

    /**
     * Falls back to this fragment as owner when no ProfileMarker ancestor exists, which gives a
     * view model private to this screen. The lazy owner is resolved on first access, and that
     * happens during composition, while this fragment is attached to its parents.
     */
    private val roomProfileViewModel: RoomProfileNavigationViewModel by viewModels(
        ownerProducer = { profileMarkerOwner ?: this }
    )
}
