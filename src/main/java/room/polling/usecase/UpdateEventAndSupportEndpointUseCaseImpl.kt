/*
 * Fetches event and support data for the current room once and writes it into LiveDataStore.
 */
package room.polling.usecase

import app.repository.RoomEventRepository
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

/** 応援数・イベントページ情報を更新して[LiveDataStore]に流すUseCaseの実装。 */
class UpdateEventAndSupportEndpointUseCaseImpl(
    private val liveDataStore: LiveDataStore,
    private val repository: RoomEventRepository,
) : UpdateEventAndSupportUseCase {

    override suspend fun updateLiveData() {
        // Waits for the first non-null live info with a positive room_id. If the flow ends without
        // one, the method returns without fetching.
        val roomId = liveDataStore.getLiveInfoFlow()
            .filterNotNull()
            .firstOrNull { 0 < it.room_id }
            ?.room_id ?: return

        // Only the first emission is used, and unlike the profile use case, errors here reach the
        // caller.
        val eventAndSupport = repository.getRoomEventStream(roomId).first()
        liveDataStore.setEventAndSupport(eventAndSupport)
    }
}
