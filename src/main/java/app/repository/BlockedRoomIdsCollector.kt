/*
 * Forwards every emitted set of room ids unchanged to the wrapped collector.
 */
package app.repository

import kotlinx.coroutines.flow.FlowCollector

class BlockedRoomIdsCollector(
    private val collector: FlowCollector<Set<Int>>
) : FlowCollector<Set<Int>> {
    override suspend fun emit(value: Set<Int>) {
        collector.emit(value)
    }
}
