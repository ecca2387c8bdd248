/*
 * Supplies fixed composable lambdas for room regulation selection: OK and cancel labels styled the
 * same as the confirmation dialog's, for use as RowScope button content, and a wrapper that
 * renders SelectRoomRegulationDialog.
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
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation

object SelectRoomRegulationComposables {
    val okButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.L_OK),
            style = AppTheme.typography.body.copy(color = Color.White, fontWeight = FontWeight.Bold)
        )
    }

    val cancelButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.L_CANCEL),
            style = AppTheme.typography.body.copy(
                color = AppTheme.colors.accent.color,
                fontWeight = FontWeight.Normal
            )
        )
    }

    /**
     * Both callbacks are empty, so a dismiss request or a chosen RoomRegulation from this wrapper
     * is dropped and nothing outside learns of it.
     */
    val regulationList: @Composable () -> Unit = {
        SelectRoomRegulationDialog(
            onDismiss = {},
            onRegulationSelected = { regulation: RoomRegulation -> }
        )
    }
}
