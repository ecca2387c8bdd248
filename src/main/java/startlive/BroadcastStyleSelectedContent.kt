package startlive

import androidx.compose.runtime.Composable
import navigation.BroadcastRoomState
import navigation.StartLiveRoute
import s10.a0_2
import styledetail.StyleDetailScreen

/**
 * Style detail screen. Its only callback is back, which calls a0_2.M on [items].
 */
class BroadcastStyleSelectedContent(
    private val items: BroadcastRoomState<StartLiveRoute>
) {
    @Composable
    fun render(key: StyleDetailRoute) {
        StyleDetailScreen(
            broadcastStyle = key.broadcastStyle,
            onBackClicked = { a0_2.M(items) }
        )
    }
}
