/*
 * Holds composable lambdas in an object, so each is created once and reused. The label lambda
 * fills supportButton, and buttonLambda2 renders that button.
 */
package app.bravador.ranking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import theme.AppTheme

internal object BravaDorManagementButtonSingletons {
    /**
     * Runs in the button's RowScope. The text is centered at normal weight with a fixed 16sp line
     * height.
     */
    internal val supportButtonLabel: @Composable RowScope.()->Unit = {
        Text(
            stringResource(R.string.L_LIVER_SUPPORT_GAUGE_EMPTY_BUTTON),
            style = AppTheme.typography.body.copy(
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
        )
    }
    /**
     * Calls supportButton without arguments, so the default no-op click is used and tapping does
     * nothing.
     */
    internal val buttonLambda2: @Composable ()->Unit = {
        supportButton()
    }
}
