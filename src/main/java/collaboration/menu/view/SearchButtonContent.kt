/*
 * Shows the localized search label in white, using the theme's small title style; it is drawn
 * inside a row and receives that row's scope.
 */
package collaboration.menu.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.obtarel.showroom.R
import androidx.compose.ui.graphics.Color
import app.theme.SRTheme

object SearchButtonContent {
    @Composable
    fun Content(scope: RowScope) {
        Text(
            text = stringResource(R.string.L_SEARCH),
            color = Color.White,
            style = SRTheme.getTypography().getTitleSmall()
        )
    }
}
