/*
 * Supplies one stateless row-content lambda for battle UI: a 12dp end-time icon scaled to fit, a
 * 2dp gap, then a white 12sp label read from string resources with 6dp horizontal padding.
 */
package app.battle.gauge

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R

/**
 * Row content showing an end-time icon and the "calculating" label of a battle.
 */
object BattleTimeComposables {
    /**
     * The RowScope receiver means this lambda can only run as a Row's content, which places the
     * three children in sequence along the row; the icon's null content description marks it as
     * decorative for accessibility.
     */
    val battleTimeLambda: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_collabo_end_time),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(Modifier.width(2.dp))
        Text(
            text = stringResource(R.string.L_BATTLE_CALCULATING),
            modifier = Modifier.padding(horizontal = 6.dp),
            color = Color.White,
            fontSize = 12.sp,
        )
    }
}
