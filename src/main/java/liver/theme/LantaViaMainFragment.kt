/*
 * Shows a room's theme screen in Compose inside a fragment built through Builder, which writes the
 * room id into the arguments that onCreate reads back. The view model comes from the nearest
 * ancestor CyteRaFragment, so other screens under that ancestor can share its state. onCreateView
 * renders the view model's UI model, while onViewCreated separately watches the state stream and
 * turns API errors into toasts. Whether the user owns the room, checked through UserHelper,
 * decides isOwner, and the write button opens a room menu dialog.
 */
package liver.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.feature.room.menu.ComposeWrapView
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialogFromFragment
import kotlinx.coroutines.launch
import app.evnetro.LantaViaMainScreen
import app.theme.Theme
import app.util3.ToastUtils
import app.util3.UserHelper
import cytera.CyteRaFragment
import app.lantavia.LantaViaViewModel
import app.ui.ext.fragmentViewModel

@AndroidEntryPoint
class LantaViaMainFragment : HiltLantaViaMainFragment() {

    @Inject
    lateinit var userHelper: UserHelper

    companion object {
        fun builder() = Builder()

        private fun newInstance(builder: Builder): LantaViaMainFragment {
            return LantaViaMainFragment().apply {
                arguments = Bundle().apply {
                    // roomId is stored under the same key that onCreate reads back, so the two
                    // strings must stay in sync.
                    putInt("arg_room_id", builder.roomId)
                }
            }
        }
    }

    data class Builder(
        var roomId: Int = 0,
        var genreId: Int = 0
    ) {
        fun setRoomId(roomId: Int) = apply { this.roomId = roomId }
        fun setGenreId(genreId: Int) = apply { this.genreId = genreId }

        fun build(): LantaViaMainFragment = newInstance(this)
    }

    // The view model is shared with the closest enclosing dashboard fragment, if any.
    private val viewModel by fragmentViewModel<LantaViaViewModel>({
        var parent = parentFragment
        // The walk stops at the first CyteRaFragment; if none exists, parent ends as null and a
        // null owner is passed.
        while (parent != null && parent !is CyteRaFragment) {
            parent = parent.parentFragment
        }
        (parent as? CyteRaFragment) as? ViewModelStoreOwner
    })

    /**
     * This is 0 until onCreate runs, and stays 0 when there are no arguments or the key is
     * missing.
     */
    private var roomId = 0

    private fun isRoomSaved(): Boolean {
        // This runs inside the composition, so the owner flag is checked again on each
        // recomposition.
        return userHelper.isRoomOwnerOf(roomId)
    }

    private fun showRoomMenu(roomId: Int) {
        EvneTroDialogFragment.newInstance(roomId)
            .showOnce(childFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { roomId = it.getInt("arg_room_id", 0) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val host = ComposeWrapView(requireContext())
        with(host.composeView) {
            // Disposal follows the view lifecycle rather than the fragment's, so the composition
            // is released when the view is torn down, even if the fragment survives.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            host.scrollEnabled = false
            setContent {
                // host.viewHeight is a pixel value that toDp converts. For example, 300 px at
                // density 2.0 becomes 150 dp.
                with(LocalDensity.current) {
                    Theme {
                        LantaViaMainScreen(
                            modifier = Modifier.height(host.viewHeight.toDp()),
                            uiModel = viewModel.uiModel.collectAsStateWithLifecycle().value,
                            isOwner = isRoomSaved(),
                            onWriteThemeButtonClick = { showRoomMenu(roomId) },
                            openUrl = { openWebDialogFromFragment(it, Destination.Web.DialogArgs(true, false)) }
                        )
                    }
                }
            }
        }
        return host
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED and is cancelled when
            // that lifecycle is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect { state ->
                    when (state) {
                        is LantaViaViewModel.UiState.Error -> {
                            // resetEffect follows each toast so the view model can clear the
                            // handled error. Other states are ignored here because the screen
                            // draws from uiModel.
                            ToastUtils.show(state.apiError.toErrorMessage(requireContext()))
                            viewModel.resetEffect()
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
