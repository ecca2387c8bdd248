/*
 * Hosts ElleLorDisconnectedScreen inside a scrollable ComposeWrapView, themed by Theme and sized
 * to the wrapper's viewHeight.
 */
package jp.obtarel.showroom.feature.room.menu.timeline.compose

import android.content.Context
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import jp.obtarel.showroom.feature.room.menu.ComposeWrapView
import app.theme.Theme
import app.core.config.ElleLorDisconnectedScreen

class ElleLorDisconnectedView(context: Context) : ComposeWrapView(context) {
    init {
        scrollEnabled = true
        composeView.setContent {
            // viewHeight is in pixels, so the density read here converts it to dp for the height
            // modifier.
            val density = LocalDensity.current

            Theme {
                ElleLorDisconnectedScreen(
                    modifier = Modifier
                        .height(with(density) { viewHeight.toDp() }),
                )
            }
        }
    }
}
