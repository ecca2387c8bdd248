/*
 * Keeps composable lambdas as single shared instances. One previews the button with its default
 * click. The other supplies the button's label.
 */
package app.eventmanagement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.SRTheme
import jp.obtarel.showroom.R

internal object EventManagementButtonLambdas {
    val previewLambda: @Composable () -> Unit = { EventManagementButton() }
    /**
     * Label text from a string resource, bold and centered, with a 16sp line height over the
     * theme's label style.
     */
    val eventButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_EVENT_EMPTY_BUTTON_TITLE),
            style = SRTheme.typography.label.copy(
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
        )
    }
}
