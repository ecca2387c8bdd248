/*
 * Shows collaboration room info in a bottom sheet dialog whose Compose content is driven by
 * CollaborationRoomInfoViewModel. That view model is bound to the state of a RoomViewModel
 * borrowed from an ancestor or the activity, and actions from the sheet are dispatched back to
 * that RoomViewModel. After the view is created, bind runs before the initial action, and the
 * sheet is forced fully open on every start.
 */
package collaboration.menu.view

import collaboration.menu.view.HiltBottomSheetDialogFragment as CollaborationHiltBottomSheetDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import app.battle.MenuUiState
import app.collaboration.CollaborationRoomInfoViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.obtarel.showroom.R
import feature.room.store.RoomHostFragment
import feature.room.store.RoomViewModel
import app.theme.Theme
import app.util3.UserHelper

@AndroidEntryPoint
class CollaborationRoomInfoFragment : CollaborationHiltBottomSheetDialogFragment() {

    @Inject
    lateinit var userHelper: UserHelper

    // Shares the view model of the closest RoomHostFragment ancestor.
    private val menuViewModel: RoomViewModel by run {
        // The loop stops at the first RoomHostFragment up the parentFragment chain and yields null
        // when there is none. It is evaluated only once, on first access.
        val hostOwner = lazy(LazyThreadSafetyMode.NONE) {
            var parent = parentFragment
            while (parent != null && parent !is RoomHostFragment) {
                parent = parent.parentFragment
            }
            (parent as? RoomHostFragment) as? ViewModelStoreOwner
        }
        // When no host fragment is found, the activity's store is used instead.
        val owner = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) {
            hostOwner.value ?: requireActivity()
        }
        // The store, extras and factory all come from the chosen owner, so an existing
        // RoomViewModel there is reused. If the owner offers no default factory, this fragment's
        // factory and empty extras are used.
        createViewModelLazy(
            RoomViewModel::class,
            storeProducer = { owner.value.viewModelStore },
            extrasProducer = {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            factoryProducer = {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            }
        )
    }

    /**
     * Scoped to this fragment, unlike menuViewModel, so it is not shared with the host.
     */
    val infoViewModel: CollaborationRoomInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called here.
        setStyle(STYLE_NORMAL, R.style.SRTheme_BottomSheetDialog_Base)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view lifecycle is destroyed, not when the view
            // merely detaches from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // Collection pauses while the view lifecycle is below STARTED.
                val state by infoViewModel.state.collectAsStateWithLifecycle()
                // While roomInfo is null, nothing is drawn inside the theme.
                Theme {
                    // A viewer's sheet (the normal room) offers entering the partner's room.
                    state.roomInfo?.let { info ->
                        CollaborationRoomInfoContent(
                            isAltAction = state is MenuUiState.Normal,
                            info = info,
                            onAction = menuViewModel::dispatch,
                        )
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog and its sheet container exist by onStart. Expanding the sheet and skipping
        // the collapsed state stop it resting at peek height.
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding first means the info view model already observes room state before the initial
        // action reaches the RoomViewModel.
        infoViewModel.bind(menuViewModel.state)
        infoViewModel.dispatchInitialAction(menuViewModel::dispatch)
    }

    companion object {
        /**
         * Takes no arguments, since all data comes from the shared RoomViewModel.
         */
        fun newInstance() = CollaborationRoomInfoFragment()
    }
}
