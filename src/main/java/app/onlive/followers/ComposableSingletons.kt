/*
 * Keeps two fixed composable lambdas as singletons: one adds a 10dp spacer inside a lazy list
 * item, the other renders OnLiveFollowers with two default rooms and no-op callbacks for
 * previewing.
 */
package app.onlive.followers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom

object ComposableSingletons {
    /**
     * The LazyItemScope receiver lets this be passed directly as a lazy list item's content.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(10.dp))
    }

    /**
     * Needs no outside data, so clicking a follower or the all action changes nothing.
     */
    val previewContent: @Composable () -> Unit = {
        // Two rooms with every field left at its default value
        val rooms =
            listOf(
                OnLiveRoom(),
                OnLiveRoom(),
            )
        // Remembered no-op callbacks, created once per composition
        val itemSelectedCallback = remember { { _: Int -> } }
        val actionCallback = remember { {} }
        OnLiveFollowers(
            followerRooms = rooms,
            onClickFollower = itemSelectedCallback,
            onClickAll = actionCallback,
        )
    }
}
