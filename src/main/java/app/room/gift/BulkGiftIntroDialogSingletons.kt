/*
 * Holds two composables: one draws the bulk gift feature intro dialog with a confirm callback that
 * does nothing, and the other draws a bold white close label for use inside a row.
 */
package app.room.gift

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import jp.obtarel.showroom.R
import androidx.compose.ui.text.font.FontWeight
internal object BulkGiftIntroDialogSingletons {

    @Composable
    fun IntroDialogContent() {
        BulkGiftFeatureIntroDialog(
            onConfirmClick = {},
        )
    }

    @Composable
    fun RowScope.IntroCloseButtonContent() {
        Text(
            text = stringResource(R.string.L_CLOSE),
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .padding(vertical = 4.dp),
        )
    }
}
