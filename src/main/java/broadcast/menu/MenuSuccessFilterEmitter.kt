/*
 * Forwards only RoomScreenState.Broadcast values and drops everything else, including null, so
 * casts to that type further down cannot fail.
 */
package broadcast.menu

import kotlinx.coroutines.flow.FlowCollector
import app.battle.RoomScreenState

class MenuSuccessFilterEmitter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is RoomScreenState.Broadcast) {
            collector.emit(value)
        }
    }
}
