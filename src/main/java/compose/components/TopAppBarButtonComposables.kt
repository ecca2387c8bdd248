/*
 * Holds ready-made composable lambdas for top app bar content: a back-arrow icon and a row of
 * three bar buttons. Each button's onClick calls a private empty function, so tapping it runs no
 * action.
 */
package compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import jp.obtarel.showroom.R

object TopAppBarButtonComposables {

    private fun noOpActionOne() {}

    private fun noOpActionTwo() {}

    private fun noOpActionThree() {}

    /**
     * The 18 dp arrow is tinted with the theme's primary text color, read when the lambda is
     * composed.
     */
    val backIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_left_arrow),
            contentDescription = "Back",
            modifier = Modifier.size(18.dp),
            colorFilter = ColorFilter.tint(SRThemeOld.colors.getTextPrimary())
        )
    }

    /**
     * The buttons are placed left to right with 10 dp gaps and aligned to the row's top edge.
     */
    val topBarButtonsLambda: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            BackCircleTopAppBarButton(onClick = { noOpActionOne() })
            Spacer(modifier = Modifier.width(10.dp))
            CloseCircleTopAppBarButton(onClick = { noOpActionTwo() })
            Spacer(modifier = Modifier.width(10.dp))
            BackTopAppBarButton(onClick = { noOpActionThree() })
        }
    }
}
