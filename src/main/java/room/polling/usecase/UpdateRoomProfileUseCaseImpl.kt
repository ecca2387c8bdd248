/*
 * Fetches the current room's profile once and stores it in LiveDataStore, ignoring errors during
 * the fetch.
 */
package room.polling.usecase

import app.repository.RoomProfileSource
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

/** プロフィールを更新して[LiveDataStore]に流すUseCaseの実装。 */
class UpdateRoomProfileUseCaseImpl(
    private val liveDataStore: LiveDataStore,
    private val repository: RoomProfileSource,
) : UpdateRoomProfileUseCase {

    override suspend fun updateLiveData() {
        // The room lookup matches the event use case: with no positive room_id, nothing is
        // fetched.
        val roomId = liveDataStore.getLiveInfoFlow()
            .filterNotNull()
            .firstOrNull { 0 < it.room_id }
            ?.room_id ?: return

        // An Exception from getRoomProfile or setProfile is caught and dropped, so a failed fetch
        // writes nothing and the caller gets no error.
        try {
            repository.getRoomProfile(roomId).first().also {
                liveDataStore.setProfile(it)
            }
        } catch (e: Exception) {
            // 取得に失敗した場合は何もしない
        }
    }
}
