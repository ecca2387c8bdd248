/*
 * Hosts Compose battle ranking content inside a left window. Construction inflates a layout
 * holding a ComposeView and runs the base initOffscreen. Callers then call setContent to bind a
 * ranking StateFlow and tab and click callbacks to BattleRankingListLandscape. Nothing is shown in
 * the ComposeView until setContent runs.
 */
package jp.obtarel.showroom.feature.room.menu.landscape

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.battle.SellaTiaUserRankingUiState
import app.databinding.RoomLeftVsBinding
import app.hilt.menu.BattleRankingListLandscape
import app.theme.Theme
import kotlinx.coroutines.flow.StateFlow

internal class VsWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LeftWindow(context, attrs, defStyle) {

    private val binding = RoomLeftVsBinding.inflateBinding(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        // This calls LeftWindow's initOffscreen directly, when the binding is already inflated.
        super.initOffscreen()
    }

    /**
     * Each call replaces the previous composition content of the ComposeView.
     */
    fun setContent(
        lifecycleOwner: LifecycleOwner,
        vsUserRankingState: StateFlow<SellaTiaUserRankingUiState>,
        onSelectTab: (position: Int, kind: Int) -> Unit,
        onClick: (Int) -> Unit = {}
    ) {
        val composeView: ComposeView = binding.composeView
        composeView.apply {
            // The composition is disposed when the given lifecycle is destroyed, not when the view
            // is detached, so detaching and reattaching the window keeps its state.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycleOwner))
            setContent {
                // By default, collection runs only while the lifecycle is at least STARTED. The
                // latest StateFlow value triggers recomposition.
                val value by vsUserRankingState.collectAsStateWithLifecycle()
                Theme {
                    // remember keyed on onSelectTab keeps one wrapper lambda across recompositions
                    // and rebuilds it only when a different onSelectTab is passed.
                    BattleRankingListLandscape(
                        value,
                        remember(onSelectTab) {
                            { position, kind -> onSelectTab(position, kind) }
                        },
                        onClick
                    )
                }
            }
        }
    }
}
