/*
 * Holds the battle rest modal's Compose lambdas as single shared instances. One is the close
 * button label: bold 14sp text in the theme's button text color. The other draws the modal full
 * width on the primary background with 16dp rounded corners, using a close handler that does
 * nothing.
 */
package app.battle.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SRTheme
import jp.obtarel.showroom.R

object BattleRestModalSingletons {
    private val closeButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.L_CLOSE),
            color = SRTheme.getColors().button().text(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Returns the same stored lambda on every call rather than building a new one each time.
     */
    fun getCloseButtonContent(): @Composable (RowScope.() -> Unit) = closeButtonContent

    val restModalContent: @Composable () -> Unit = {
        BattleRestModal(
            onClose = {},
            modifier = Modifier
                .fillMaxWidth()
                .background(SRTheme.getColors().background().primary(), RoundedCornerShape(16.dp))
        )
    }
}
