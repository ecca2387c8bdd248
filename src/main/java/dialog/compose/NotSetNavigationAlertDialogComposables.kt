/*
 * Supplies the composable content for an alert shown when no navigator is set: two button labels,
 * the alert body and a dismiss view. Each public value forwards to a composable in a private
 * object. The labels reuse the same string resources, typography, size and weight as the select
 * and skip labels in LordaLioDialogComposables. The body fixes its flag and wires both callbacks
 * to empty lambdas. The dismiss content shows only a loading view.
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

internal object NotSetNavigationAlertDialogComposables {

    internal val alertSelectNavigatorButtonContent: @Composable RowScope.() -> Unit =
        { with(AlertSelectNavigatorButtonContent) { renderButton() } }

    private object AlertSelectNavigatorButtonContent {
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
     * Label color follows the theme's button label color, matching the skip button in
     * LordaLioDialogComposables.
     */
    internal val alertSkipToBroadcastingButtonContent: @Composable RowScope.() -> Unit =
        { with(AlertSkipToBroadcastingButtonContent) { renderButton() } }

    private object AlertSkipToBroadcastingButtonContent {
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

    internal val alertDialogContent: @Composable () -> Unit =
        AlertDialogContent::render

    private object AlertDialogContent {
        @Composable
        fun render() {
            // isBeginner is always true here, so this content never shows the alert with that flag
            // false.
            alertDialogView(
                isBeginner = true,
                onClickSkip = { /*noOp*/ },
                onClickSelectNavigator = { /*noOp*/ }
            )
        }
    }

    internal val alertDismissContent: @Composable () -> Unit =
        AlertDismissContent::render

    private object AlertDismissContent {
        @Composable
        fun render() {
            // The dismiss content has no text or callbacks, only loadingView.
            loadingView()
        }
    }
}
