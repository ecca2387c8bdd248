/*
 * Supplies the composable content for a navigator-selection dialog: labels for a select-navigator
 * button and a skip-to-broadcasting button, plus the dialog body. Each public value forwards to a
 * composable in a private object. The button labels are RowScope extension lambdas so they fit a
 * button's row-scoped content slot. Both labels start from the theme's button typography at 15 sp
 * and bold, and differ only in text and colour. The body renders LordaLioDialogView with a fixed
 * list and empty callbacks. There is no shared state and no order in which these must be used.
 */
package dialog.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import app.theme.SRTheme
import jp.obtarel.showroom.data.source.remote.net.value.NavigatorItem

internal object LordaLioDialogComposables {

    /**
     * The with block makes the private object a receiver so its RowScope extension can be called
     * on the lambda's own RowScope.
     */
    internal val confirmSelectNavigatorButtonContent: @Composable RowScope.() -> Unit =
        { with(ConfirmSelectNavigatorButtonContent) { renderButton() } }

    private object ConfirmSelectNavigatorButtonContent {
        @Composable
        fun RowScope.renderButton() = Text(
            text = stringResource(id = R.string.L_TO_SELECT_NAVIGATOR_BUTTON),
            style = SRTheme.typography.button().copy(
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        )
    }

    /**
     * Unlike the select button, this label takes its color from the theme's button label color
     * rather than Color.White.
     */
    internal val confirmSkipToBroadcastingButtonContent: @Composable RowScope.() -> Unit =
        { with(ConfirmSkipToBroadcastingButtonContent) { renderButton() } }

    private object ConfirmSkipToBroadcastingButtonContent {
        @Composable
        fun RowScope.renderButton() = Text(
            text = stringResource(id = R.string.L_SKIP_TO_BROADCASTING_BUTTON),
            style = SRTheme.typography.button().copy(
                color = SRTheme.buttonColors.primary.contentColor(true).value,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        )
    }

    internal val confirmNavigatorListContent: @Composable () -> Unit =
        ConfirmNavigatorListContent::render

    private object ConfirmNavigatorListContent {
        @Composable
        fun render() {
            // All three NavigatorItem entries carry identical values (id 0, same name, empty
            // avatar), and both click handlers are empty lambdas, so selecting or skipping from
            // this content changes nothing.
            LordaLioDialogView(
                navigators = listOf(
                    NavigatorItem(
                        userId = 0,
                        userName = "name",
                        avatarImage = ""
                    ),
                    NavigatorItem(
                        userId = 0,
                        userName = "name",
                        avatarImage = ""
                    ),
                    NavigatorItem(
                        userId = 0,
                        userName = "name",
                        avatarImage = ""
                    )
                ),
                onClickSelectNavigator = { },
                onClickSkip = { }
            )
        }
    }
}
