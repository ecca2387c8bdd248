/*
 * Shows a dialog fragment whose content is drawn by Compose, wiring the screen's callbacks either
 * to the fragment's view model or to the dialog itself. The composable reads uiState and postState
 * from the view model, sends post clicks to postComment and calls resetPostState when an effect is
 * received. newInstance stores the room id, live id and room name in the fragment's arguments.
 */
package jp.obtarel.showroom.feature.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.profile.comment.ProfileRecommendCommentPost as ProfileRecommendCommentContent
import feature.profile.HiltProfileRecommendCommentPostDialogFragment as BaseDialogFragment
import app.theme.Theme

class ProfileRecommendCommentPostDialogFragment : BaseDialogFragment() {

    private val viewModel by viewModels<ProfileRecommendCommentPostViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is released when that view
        // is destroyed rather than when the view detaches from its window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            Theme {
                ProfileRecommendCommentContent(
                    uiState = viewModel.uiState,
                    postState = viewModel.postState,
                    // Removes the dimming behind the dialog window.
                    onDisappearing = { dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) },
                    onCloseClick = ::dismiss,
                    onPostClick = viewModel::postComment,
                    onReceivedEffect = viewModel::resetPostState
                )
            }
        }
    }

    companion object {
        fun newInstance(
            roomId: Int,
            liveId: Int,
            roomName: String
        ): ProfileRecommendCommentPostDialogFragment {
            return ProfileRecommendCommentPostDialogFragment().apply {
                arguments = Bundle().apply {
                    // Any code reading these arguments must use the same key strings.
                    putInt("room_id", roomId)
                    putInt("live_id", liveId)
                    putString("room_name", roomName)
                }
            }
        }
    }
}
