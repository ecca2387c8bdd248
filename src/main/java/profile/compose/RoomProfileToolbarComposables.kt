/*
 * Supplies composable lambdas for a room profile toolbar: a complete toolbar built from dummy room
 * data with no-op callbacks, plus Share and Block text labels for a RowScope slot. The getters
 * wrap extension functions held in objects inside with, so that the RowScope receiver of the
 * returned lambda can reach them.
 */
package profile.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.obtarel.showroom.R
import theme.AppTheme

object RoomProfileToolbarComposables {
    /**
     * Stored once on the object, so every read returns the same lambda, while the getters below
     * build a new lambda on each call.
     */
    val toolbarLambda: @Composable () -> Unit = {
        ToolbarContentLambda.RenderToolbar()
    }

    fun getShareItemLambda(): @Composable RowScope.() -> Unit = {
        with(ShareItemLambda) { ShareItemContent() }
    }

    fun getBlockItemLambda(): @Composable RowScope.() -> Unit = {
        with(BlockItemLambda) { BlockItemContent() }
    }

    object ShareItemLambda {
        @Composable
        fun RowScope.ShareItemContent() {
            Text(
                text = stringResource(id = R.string.L_SHARE),
                color = AppTheme.colors.text
            )
        }
    }

    object BlockItemLambda {
        @Composable
        fun RowScope.BlockItemContent() {
            Text(
                text = stringResource(id = R.string.L_BLOCK),
                color = AppTheme.colors.text
            )
        }
    }

    object ToolbarContentLambda {
        @Composable
        fun RenderToolbar() {
            val dummyRoom = createDummyRoom()
            // Remembered so the scroll position survives recomposition of this toolbar.
            val scrollState = rememberScrollState()
            // All four callbacks are empty, so taps on this toolbar do nothing.
            RoomProfileToolbar(
                uiModel = dummyRoom,
                scrollState = scrollState,
                onSendClick = {},
                onLogoClick = {},
                onShareClick = {},
                onBlockClick = {}
            )
        }
    }
}
