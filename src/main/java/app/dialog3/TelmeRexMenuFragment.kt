/*
 * Shows a dialog whose Compose content renders TelmeRexMenuScreen from TelmeRexViewModel's
 * menuState. Callers build it through newInstance, which stores the RoomProfile in the arguments
 * under "room_profile". A comment click opens TelmeRexEditDialogFragment for the profile's
 * room_id, and an event click opens the link as a web page. A click on the landscape background
 * calls onDismiss.
 */
package app.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.theme.Theme
import androidx.compose.ui.graphics.Color
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.navigation.openWebPageFromFragment
import telmerex.compose.TelmeRexMenuScreen

class TelmeRexMenuFragment : BaseDialogFragmentAlt() {
    val viewModel by viewModels<TelmeRexViewModel>()

    /**
     * The caller sets this after creation. While it is null, a background click does nothing.
     */
    var onDismiss: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(roomProfile: RoomProfile) = TelmeRexMenuFragment().apply {
            arguments = Bundle().apply {
                putSerializable("room_profile", roomProfile)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        // The composition is disposed with the fragment's view lifecycle rather than the
        // fragment's own, so it is torn down whenever the view is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            Theme {
                Surface(
                    color = Color.Transparent
                ) {
                    val state = viewModel.menuState

                    // The edit dialog is shown with childFragmentManager, which places it under
                    // this fragment.
                    TelmeRexMenuScreen(
                        uiState = state,
                        onCommentClick = {
                            TelmeRexEditDialogFragment.newInstance(viewModel.getRoomProfile().room_id)
                                .show(childFragmentManager, "TelmeRexEditDialogFragment")
                        },
                        onEventClick = { link ->
                            openWebPageFromFragment(
                                this@TelmeRexMenuFragment,
                                link,
                                false,
                                false
                            )
                        },
                        onLandscapeBackgroundClick = {
                            onDismiss?.invoke()
                        },
                    )
                }
            }
        }
    }
}
