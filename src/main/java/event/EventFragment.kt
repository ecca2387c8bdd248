/*
 * Hosts the event screen as a Compose view inside a fragment and renders EventContent from the UI
 * state of EventViewModel. Each view model is resolved from the store of the nearest ancestor
 * fragment that implements DashboardVisibilityListener, or from this fragment when there is no
 * such ancestor, so fragments under the same ancestor share the same instances.
 */
package event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import app.theme.Theme
import currentevent.CurrentEventViewModel
import jp.obtarel.showroom.feature.room.menu.ComposeWrapView
import cytera.DashboardVisibilityListener
import pastevent.PastEventViewModel
import kotlin.reflect.KClass

class EventFragment : BroadcastRoomUiState() {
    private val eventViewModel by viewModelLazy(EventViewModel::class)

    @Suppress("UnusedPrivateProperty")
    private val dashboardViewModel by viewModelLazy(CurrentEventViewModel::class)

    @Suppress("UnusedPrivateProperty")
    private val liveViewModel by viewModelLazy(PastEventViewModel::class)

    // View models are shared with the nearest enclosing dashboard fragment, if there is one
    private fun findParentOwner(): ViewModelStoreOwner? {
        var parent = parentFragment
        // Walks up one parent at a time, ending on the first matching ancestor or on null past the
        // root fragment.
        while (parent != null && parent !is DashboardVisibilityListener) {
            parent = parent.parentFragment
        }
        return parent as? ViewModelStoreOwner
    }

    private fun ownerOrFragment(): ViewModelStoreOwner = findParentOwner() ?: this

    /**
     * createViewModelLazy runs these lambdas only on the first read of the property, so the owner
     * is chosen at that moment rather than at construction.
     */
    private fun <VM : ViewModel> viewModelLazy(viewModelClass: KClass<VM>) = createViewModelLazy(
        viewModelClass,
        { ownerOrFragment().viewModelStore },
        {
            (ownerOrFragment() as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        {
            (ownerOrFragment() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        },
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        val composeWrapView = ComposeWrapView(context)

        composeWrapView.composeView.apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, rather
            // than when the view leaves the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner),
            )
            composeWrapView.scrollEnabled = false
            setContent {
                // Collection pauses while the lifecycle is below STARTED, and each new state
                // recomposes this content.
                val eventUiState by eventViewModel.uiState.collectAsStateWithLifecycle()
                val density = LocalDensity.current
                Theme {
                    EventContent(
                        density,
                        this@EventFragment,
                        eventUiState,
                        composeWrapView,
                    )
                }
            }
        }

        return composeWrapView
    }

    companion object {
        @JvmStatic
        fun newInstance(roomId: Int): EventFragment = EventFragment().apply {
            // This key must match the one read by EventViewModel.getRoomId.
            arguments = Bundle().apply { putInt("arg_room_id", roomId) }
        }
    }
}
