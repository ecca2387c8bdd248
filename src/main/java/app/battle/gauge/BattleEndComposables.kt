package app.battle.gauge

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.battle.BattleType
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.createMockBattleResult
import jp.obtarel.showroom.feature.room.view.BattleFeverState

/**
 * Content lambdas used by the battle end view and its previews.
 */
object BattleEndComposables {
    // Empty 80dp square placeholder.
    val spacerLambda: @Composable () -> Unit = { Box(Modifier.size(80.dp)) }

    /**
     * Draws the rainbow treasure asset with the debug flag set.
     */
    val rainbowTreasureLambda: @Composable () -> Unit = {
        fendanoTreasureDefault(
            fromAsset = R.drawable.battle_treasure_rainbow,
            isDebug = true,
        )
    }

    /**
     * Normal battle with the mock result; the fever state is left to battleEndView's default.
     */
    val mockResultAltLambda: @Composable () -> Unit = {
        battleEndView(battleResult = createMockBattleResult(), battleType = BattleType.NORMAL)
    }

    val mockResultPreviewLambda: @Composable () -> Unit = {
        battleEndView(battleResult = createMockBattleResult(), battleType = BattleType.NORMAL)
    }

    /**
     * The only lambda here that sets a fever state: a FENDANO battle with RAINBOW fever.
     */
    val rainbowMockResultLambda: @Composable () -> Unit = {
        battleEndView(
            battleResult = createMockBattleResult(),
            battleType = BattleType.FENDANO,
            feverState = BattleFeverState.RAINBOW,
        )
    }
}
