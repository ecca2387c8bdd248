/*
 * Holds single shared composable lambdas used as text-button labels. Both button lambdas render
 * showOtherStyleText, and each getter returns the same stored instance on every call.
 */
package styledetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle

object ComposableSingletons {

    private val primaryTextButtonContent: @Composable RowScope.() -> Unit =  {
        showOtherStyleText()
    }

    fun getSecondaryTextButtonContent(): @Composable RowScope.() -> Unit = secondaryTextButtonContent

    private val secondaryTextButtonContent: @Composable RowScope.() -> Unit =  {
        showOtherStyleText()
    }

    fun getPrimaryTextButtonContent(): @Composable RowScope.() -> Unit = primaryTextButtonContent

    /**
     * Shows the style detail screen starting on the classic style, with an empty back action.
     */
    val classicStyleContent: @Composable (() -> Unit) = {
        StyleDetailScreen(broadcastStyle = BroadcastStyle.CLASSIC) { }
    }
}
