/*
 * Holds composable lambdas as properties of one object, so each lambda is created once and the
 * same instance is reused on every recomposition. closeIconLambda draws a white close icon for
 * Container's top bar. The other two render a battle end view from mock battle data with the
 * normal battle type.
 */
package app.room.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.battle.BattleType
import app.battle.gauge.BattleEndView
import jp.obtarel.showroom.data.source.remote.net.value.createMockBattleResult

internal object ComposableSingletons {
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                tint = Color.White
        )
    }
    val lambda2: @Composable (Modifier) -> Unit = { modifier ->
        BattleEndView(
            createMockBattleResult(),
            BattleType.NORMAL
        )
    }

    val lambda3: @Composable (Modifier) -> Unit = { modifier ->
        BattleEndView(createMockBattleResult(), BattleType.NORMAL)
    }
}
