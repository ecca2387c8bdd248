/*
 * Keeps prebuilt composable lambdas for the not-logged-in message: a preview of the message and
 * the bold, accent-coloured, centred label for its sign-up/login button.
 */
package mission.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import jp.obtarel.showroom.R
import theme.AppTheme

internal object MissionNotLoggedInMessageSingletons {
    /**
     * The login callback does nothing, so this preview shows only the layout.
     */
    val notLoggedInMessagePreview: @Composable () -> Unit = {
        MissionNotLoggedInMessage(
            onLoginClick = {},
        )
    }
    /**
     * The RowScope receiver lets this lambda fill a Row-based content slot.
     */
    val signUpLoginButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_SIGN_UP_LOGIN),
            color = AppTheme.colors.accent.primary,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.button
        )
    }
}
