/*
 * Keeps one reusable Row-scoped composable that shows the birthday-register string as
 * button-styled text, recoloured white.
 */
package feature.personalinfo.birthday

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.theme.SRTheme
import jp.obtarel.showroom.R

internal object ComposableSingletonsKt {
    /**
     * Its RowScope receiver fits a Row content slot, such as a button's.
     */
    val Lambda37: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                id = R.string.L_BIRTHDAY_REGISTER
            ),
            style = SRTheme.typography.button.copy(
                color = Color.White
            )
        )
    }
}
