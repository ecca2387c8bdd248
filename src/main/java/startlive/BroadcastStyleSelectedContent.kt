package startlive

import androidx.compose.runtime.Composable
import navigation.BroadcastRoomState
import navigation.StartLiveRoute
import styledetail.StyleDetailScreen

/**
 * Style detail screen. Its only callback is back, which calls removeLast on [items].
 */
class BroadcastStyleSelectedContent(
    private val items: BroadcastRoomState<StartLiveRoute>
) {
    @Composable
    fun render(key: StyleDetailRoute) {
        StyleDetailScreen(
            broadcastStyle = key.broadcastStyle,
            onBack = { items.removeLast() }
        )
    }
}
