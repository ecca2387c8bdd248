/*
 * Holds two composable lambdas, created once as object properties: a white 28 dp help icon that
 * matches the footer's icon, and a prefilled denied footer.
 */
package app.room.footer

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R

object RoomFooterDeniedSingletons {
    val footerIconLambda = @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_help),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = Color.White,
        )
    }
    val deniedButtonLambda = @Composable {
        // A false isBeginner selects the discovery text, and the empty onClick leaves the help
        // button doing nothing.
        RoomFooterDenied(isBeginner = false, onClick = {})
    }
}
