/*
 * Suspends while collecting room profiles and hands the collaboration check one profile per change
 * of room id.
 */
package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull

// ルームが変わるたびにコラボ配信中かを確認する
internal suspend fun RoomFragment.observeCollaborationBroadcast() {
    // Nulls are dropped first, so room ids 10, 10, 12 reach the collector as 10 then 12; later
    // profiles for the same room are not checked again.
    liveDataStore.profileFlow.filterNotNull()
        .distinctUntilChangedBy { it.getRoomId() }
        .collect(RoomProfileCollector(this))
}

private fun RoomProfile.getRoomId(): Int {
    return room_id
}
