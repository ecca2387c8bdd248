/*
 * Collects a ShowGrade flow by passing each emitted grade to RoomFragment.onShowGradeChanged, in
 * emission order.
 */
package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import kotlinx.coroutines.flow.FlowCollector

class ShowGradeCollector(private val fragment: RoomFragment) : FlowCollector<ShowGrade> {
    override suspend fun emit(value: ShowGrade) {
        fragment.onShowGradeChanged(value)
    }
}
