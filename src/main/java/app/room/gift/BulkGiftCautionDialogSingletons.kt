/*
 * Holds two composables: one draws the bulk gift caution dialog with fixed values (ten required
 * gifts, a placeholder gift name) and empty callbacks, and the other draws a bold white cancel
 * label for use inside a row.
 */
package app.room.gift

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import jp.obtarel.showroom.R
import androidx.compose.ui.text.font.FontWeight
internal object BulkGiftCautionDialogSingletons {

    @Composable
    fun CautionDialogContent() {
        // Every callback is empty, so clicks and dismiss requests on this dialog do nothing.
        BulkGiftCautionDialog(
            requiredGiftCount = 10,
            giftName = "ギフト名",
            onDismissRequest = {},
            onConfirmClick = {},
            onCancelClick = {},
            isCautionConfirmDialogShow = false,
        )
    }

    @Composable
    fun RowScope.CautionCancelButtonContent() {
        Text(
            text = stringResource(R.string.L_CANCEL),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
