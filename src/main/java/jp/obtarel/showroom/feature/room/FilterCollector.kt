/*
 * Wraps a Boolean collector and forwards only true values, so false emissions never reach it.
 */
package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.FlowCollector

internal class FilterCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    public override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
