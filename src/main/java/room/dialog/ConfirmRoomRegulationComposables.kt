/*
 * Supplies fixed composable lambdas for a room regulation confirmation dialog: OK and cancel
 * labels that run inside a RowScope, so they can be passed as row-style button content, and a
 * no-argument wrapper that renders ConfirmRoomRegulationDialog. Each value is built once with the
 * object and reads its string and theme only when composed.
 */
package room.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppTheme
import jp.obtarel.showroom.R

object ConfirmRoomRegulationComposables {
    val okButton: (@Composable RowScope.() -> Unit) =
        {
            Text(
                text = stringResource(id = R.string.L_OK),
                style = AppTheme.typography.body.copy(color = Color.White, fontWeight = FontWeight.Bold)
            )
        }

    val cancelButton: (@Composable RowScope.() -> Unit) =
        {
            Text(
                text = stringResource(id = R.string.L_CANCEL),
                style = AppTheme.typography.body.copy(
                    color = AppTheme.colors.accent.color,
                    fontWeight = FontWeight.Normal
                )
            )
        }

    val confirmDialog: (@Composable () -> Unit) =
        {
            ConfirmRoomRegulationDialog()
        }
}
