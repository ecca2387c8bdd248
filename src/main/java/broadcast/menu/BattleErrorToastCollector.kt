package broadcast.menu

import app.battle.BattleState
import app.util3.ToastHelper
import kotlinx.coroutines.flow.FlowCollector

internal object BattleErrorToastCollector : FlowCollector<BattleState> {
    override suspend fun emit(value: BattleState) {
        // Runs for every battle state emitted; error may be null here.
        ToastHelper.show(value.error?.message)
    }
}
