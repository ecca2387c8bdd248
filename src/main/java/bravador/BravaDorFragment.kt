/*
 * Hosts the BravaDor Compose screen inside a fragment. onCreateView builds a ComposeWrapView whose
 * inner ComposeView draws bravaDorScreen under Theme, sized to the wrapper's height. The ViewModel
 * is resolved lazily and scoped to the nearest ancestor that is a DashboardVisibilityListener.
 * Callbacks from the screen come back here to open the contributor ranking dialog for the current
 * room, or a web dialog for a URL.
 */
package bravador

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.theme.Theme
import jp.obtarel.showroom.feature.room.menu.ComposeWrapView
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialogFromFragment
import cytera.DashboardVisibilityListener
import taltevik.bravaDorScreen
import androidx.compose.foundation.layout.height

class BravaDorFragment : ContentHiltFragment(), DashboardVisibilityListener {

    // Shared with the nearest parent dashboard fragment when it owns a ViewModelStore
    private val viewModel: BravaDorViewModel by viewModels(
        ownerProducer = {
            var parent = parentFragment
            while (parent != null && parent !is DashboardVisibilityListener) {
                // Walks up the parentFragment chain. If no ancestor matches, or the match is not a
                // ViewModelStoreOwner, the ViewModel falls back to this fragment's own store.
                parent = parent.parentFragment
            }
            (parent as? DashboardVisibilityListener) as? ViewModelStoreOwner ?: this
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeWrapView(requireContext()).also { wrapView: ComposeWrapView ->
            wrapView.composeView.apply {
                // Ties disposal to the view lifecycle rather than the fragment, so a recreated
                // view starts a fresh composition.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
                wrapView.scrollEnabled = false
                setContent {
                    // Density converts the wrapper's pixel height to dp. For example, 600 px at
                    // density 2 becomes 300 dp.
                    val density = LocalDensity.current
                    Theme {
                        // The roomId is read from uiState when the callback runs, not when the
                        // screen is composed, so the dialog gets the latest room.
                        bravaDorScreen(
                            modifier = Modifier.height(
                                density.run { wrapView.viewHeight.toDp() }),
                            viewModel = viewModel,
                            openContributionUserRankingDialog = {
                                val roomId: Int = viewModel.uiState.value.roomId
                                BravaDorUsersDialogFragment.newInstance(roomId)
                                    .showDialog(childFragmentManager)
                            },
                            openUrl = { url ->
                                openWebDialogFromFragment(
                                    url,
                                    Destination.Web.DialogArgs(true, false)
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    companion object
}
