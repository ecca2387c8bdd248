/*
 * Holds shared Compose pieces for the end-of-collaboration dialog. These are two bold button
 * labels and a preview lambda that renders that dialog's content with no-op dismiss and confirm
 * actions.
 */
package collaboration.menu.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import jp.obtarel.showroom.R
import androidx.compose.material.Text
import theme.AppTheme
import theme.getColor35

object CollaborationEndComposables {

    /**
     * Label for the outlined button, colored by getColor35. The RowScope receiver lets it be
     * passed straight into a button's content slot.
     */
    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_FINISH_COLLAB_ACTION1),
            color = getColor35(),
            style = AppTheme.typography.button,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Same label style as the outlined button, but in white with the second action string.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_FINISH_COLLAB_ACTION2),
            color = Color.White,
            style = AppTheme.typography.button,
            fontWeight = FontWeight.Bold,
        )
    }

    val previewContent: @Composable () -> Unit = {
        renderCollaborationEndContent(
            onDismissAction = {},
            onConfirmAction = {},
        )
    }
}
