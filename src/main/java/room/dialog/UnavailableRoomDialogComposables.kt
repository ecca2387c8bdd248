package room.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.SRTheme
import jp.obtarel.showroom.R

/**
 * Holds two fixed content lambdas, each created once, so every reader of these fields gets the
 * same instances instead of new ones.
 */
object UnavailableRoomDialogComposables {

    @JvmField
    var dialogBodyLambda: @Composable () -> Unit = {
        UnavailableRoomDialog()
    }

    @JvmField
    var leaveButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_LEAVE),
            style = SRTheme.typography.body.copy(color = Color.White, fontWeight = FontWeight.Bold)
        )
    }

    /**
     * Returns the field itself, so a later reassignment of leaveButtonLambda is what callers get.
     */
    fun getLeaveButtonLambda(): @Composable RowScope.() -> Unit = leaveButtonLambda
}
