/*
 * Shows a confirmation bottom sheet whose Compose content either dispatches
 * CollaborationAction.CollaborationFinishSelected to a RoomViewModel and closes, or simply closes.
 * That RoomViewModel is scoped to the nearest RoomHostFragment ancestor when one exists. A second,
 * fragment-scoped CollaborationViewModel gets the RoomViewModel's dispatch once the view exists.
 * onStart forces the sheet fully open.
 */
package collaboration.menu.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.theme.Theme
import jp.obtarel.showroom.R
import app.collaboration.CollaborationViewModel
import feature.room.store.RoomHostFragment
import feature.room.store.RoomViewModel
import app.collaboration.action.CollaborationAction
import app.ui.ext.DefaultExtrasProducer
import app.ui.ext.FactoryProducer
import app.ui.ext.OwnerOrFragmentProducer
import broadcast.menu.StoreOwnerProducer
import app.ui.ext.ViewModelStoreProducer

/**
 * A fragment that allows users to end the collaboration.
 */
internal class CollaborationEndFragment : HiltBottomSheetComponentFragment() {

    /**
     * The run block returns the Lazy from createViewModelLazy, so the owner lookup and view model
     * creation wait until first access.
     */
    private val collaborationViewModel: RoomViewModel by run {
        // Resolved from the nearest parent RoomHostFragment, if any.
        val roomHostOwner = lazy(LazyThreadSafetyMode.NONE) {
            // Walks parentFragment upward and takes the first RoomHostFragment; with no such
            // ancestor this yields null.
            generateSequence(parentFragment) { it.parentFragment }.firstOrNull { it is RoomHostFragment } as? ViewModelStoreOwner
        }
        // Both lazies are created without synchronization, and the owner is resolved once and
        // reused by the store, extras and factory producers.
        val ownerOrFragmentProducer = OwnerOrFragmentProducer(this, roomHostOwner)
        val owner = lazy(LazyThreadSafetyMode.NONE, StoreOwnerProducer(ownerOrFragmentProducer))
        createViewModelLazy(
            RoomViewModel::class,
            ViewModelStoreProducer(owner),
            DefaultExtrasProducer(null, owner),
            FactoryProducer(this, owner)
        )
    }

    /**
     * Scoped to this fragment itself, unlike collaborationViewModel, so it is cleared with this
     * sheet.
     */
    val sharedViewModel: CollaborationViewModel by viewModels()

    /**
     * Applies the base bottom sheet dialog style.
     *
     * @param savedInstanceState If the fragment is being re-created from
     * a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SRTheme_BottomSheetDialog_Base)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Disposes the composition with the fragment's view lifecycle rather than on window
        // detach, which fits a view that can be recreated.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            Theme {
                // On confirm the finish action is dispatched before dismiss(), so it reaches the
                // view model while this fragment is still attached.
                renderCollaborationEndContent(
                    onConfirmAction = {
                        collaborationViewModel.dispatch(CollaborationAction.CollaborationFinishSelected)
                        dismiss()
                    },
                    onDismissAction = { dismiss() }
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The lookup gives null when there is no dialog or no sheet container, and then the
        // behavior is left unchanged.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let { layout ->
            val behavior = BottomSheetBehavior.from(layout)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, a downward drag hides the sheet instead of stopping at a
            // collapsed height.
            behavior.skipCollapsed = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The method reference hands the RoomViewModel's dispatch to the shared view model, and
        // this first access creates the RoomViewModel.
        sharedViewModel.dispatchInitialAction(collaborationViewModel::dispatch)
    }

    internal companion object {

        /**
         * Creates the fragment with no arguments bundle.
         */
        fun newInstance() = CollaborationEndFragment()
    }
}
