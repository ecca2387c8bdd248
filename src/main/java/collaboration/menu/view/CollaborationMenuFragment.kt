/*
 * Shows the collaboration menu as a Compose dialog. The screen draws state from a
 * CollaborationViewModel scoped to this fragment, and user actions go to a RoomViewModel shared
 * with the nearest RoomHostFragment up the parent chain. On each new view, the menu model is bound
 * to the room's state and sends its initial action through the room's dispatch. When the view goes
 * away, the room is told with MenuAction.OnDisposed. With no host fragment, the room model falls
 * back to one scoped to this dialog.
 */
package collaboration.menu.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import app.collaboration.CollaborationViewModel
import app.collaboration.action.MenuAction
import app.theme.Theme
import feature.room.store.RoomHostFragment
import feature.room.store.RoomViewModel

/**
 * The broadcaster's collaboration menu (search, received requests, history), shown full screen
 * over the room. Its actions go to the RoomViewModel of the nearest RoomHostFragment.
 */
class CollaborationMenuFragment : HiltDialogFragment() {

    /**
     * Walks parentFragment, then its parent and so on, and takes the first RoomHostFragment; null
     * when none is found. It is computed once, without locking.
     */
    private val roomHostOwner: ViewModelStoreOwner? by lazy(LazyThreadSafetyMode.NONE) {
        generateSequence(parentFragment) { it.parentFragment }
            .firstOrNull { it is RoomHostFragment } as? ViewModelStoreOwner
    }

    /**
     * Uses the host's store, factory and extras, so this dialog reaches the same RoomViewModel
     * instance as the room; with no host it uses this fragment's own store, which gives a separate
     * instance.
     */
    private val roomViewModel: RoomViewModel by createViewModelLazy(
        viewModelClass = RoomViewModel::class,
        storeProducer = { (roomHostOwner ?: this).viewModelStore },
        factoryProducer = { (roomHostOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
        extrasProducer = { (roomHostOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
    )

    val viewModel: CollaborationViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The menu is full screen over the room: its window is see-through, so the view is black under the menu's rows.
            setBackgroundColor(Color.BLACK)
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // Collection follows the lifecycle, so the screen stops taking state while the
                // dialog is not visible.
                val uiState by viewModel.state.collectAsStateWithLifecycle()
                Theme {
                    CollaborationMenuContent(
                        onCloseClick = { dismiss() },
                        uiState = uiState,
                        onDispatch = roomViewModel::dispatch,
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bind(roomViewModel.state)
        // Both steps run again for each new view, so a recreated view binds anew and resends its
        // initial action.
        viewModel.dispatchInitialAction(roomViewModel::dispatch)
    }

    override fun onDestroyView() {
        // Sent before super so the room model hears of the menu going away while this view still
        // exists; it pairs with the initial action sent in onViewCreated.
        roomViewModel.dispatch(MenuAction.OnDisposed)
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = CollaborationMenuFragment()
    }
}
