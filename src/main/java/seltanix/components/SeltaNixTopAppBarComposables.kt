/*
 * Holds composable lambdas for top app bar icons and menu item labels, all coloured from
 * SRThemeOld and labelled through string resources. The menu label lambdas are RowScope
 * extensions, so they can only be invoked inside a row scope, such as a menu item's content slot.
 * topAppBarActionsLambda draws a complete SeltaNixTopAppBar through a private object that supplies
 * a fixed title and callbacks that do nothing.
 */
package seltanix.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.SRThemeOld
import jp.obtarel.showroom.R
import androidx.compose.material.icons.filled.Menu

object SeltaNixTopAppBarComposables {
    /**
     * With a null contentDescription, accessibility services skip this close icon, whereas the
     * menu icon below carries a spoken label.
     */
    val closeIconLambda: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(id = R.drawable.ic_close_white),
            contentDescription = null,
            colorFilter = ColorFilter.tint(SRThemeOld.colors.appBarIcon),
        )
    }
    val homeMenuIconLambda: @Composable () -> Unit = {
        Icon(
            painter = rememberVectorPainter(Icons.Default.Menu),
            contentDescription = stringResource(R.string.L_ACCESSIBILITY_HOME_MENU),
            tint = SRThemeOld.colors.appBarIcon
        )
    }
    val shareMenuItemLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_SHARE),
            color = SRThemeOld.colors.menuItemText
        )
    }
    val blockMenuItemLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_BLOCK),
            color = SRThemeOld.colors.menuItemText
        )
    }
    val reportRoomMenuItemLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_REPORT_ROOM),
            color = SRThemeOld.colors.menuItemText
        )
    }
    /**
     * Delegating to the private object lets the bar's handlers be passed as function references
     * instead of inline lambdas.
     */
    val topAppBarActionsLambda =
        @Composable
        {
            TopAppBarActionsLambda.Content()
        }

    private object TopAppBarActionsLambda {
        @Composable
        fun Content() {
            // Every click handler refers to a separate function that returns Unit, so tapping
            // back, detail, share, block or report has no effect.
            SeltaNixTopAppBar(
                title = "サンプルの部屋部屋部屋部屋",
                onBackClick = ::emptyActionOne,
                onDetailClick = ::emptyActionTwo,
                onShareClick = ::emptyActionThree,
                onBlockClick = ::emptyActionFour,
                onReportClick = ::emptyActionFive
            )
        }

        private fun emptyActionOne() = Unit

        private fun emptyActionTwo() = Unit

        private fun emptyActionThree() = Unit

        private fun emptyActionFour() = Unit

        private fun emptyActionFive() = Unit
    }
}
