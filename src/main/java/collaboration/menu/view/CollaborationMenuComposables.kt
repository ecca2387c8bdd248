/*
 * Supplies the collaboration apply button's label as a RowScope lambda, matching a Material
 * button's content slot, using bold white text in SRTheme's button typography.
 */
package collaboration.menu.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import jp.obtarel.showroom.R
import app.theme.SRTheme

object CollaborationMenuComposables {

    val applyButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_COLLAB_APPLY),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = SRTheme.typography.button,
        )
    }
}
