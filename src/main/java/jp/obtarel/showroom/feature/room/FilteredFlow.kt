package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the true values of the source flow
internal class FilteredFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    /**
     * Each collect starts a fresh collection of the source, with no sharing.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FilterCollector(collector))
    }
}
