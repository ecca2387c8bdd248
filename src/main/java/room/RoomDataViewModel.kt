package room

import analytics.AppLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.LiveRoomApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.feature.room.LiveDataStore
import jp.obtarel.showroom.feature.room.RoomDataSource
import kotlinx.coroutines.launch

/**
 * Loads a room's live info and profile into the shared live state that the room's views read, then the room's
 * batch (gift list, avatar and service settings, telop, logs, current user, on-lives) through the room's loader.
 */
class RoomDataViewModel(
    private val liveRoomApi: LiveRoomApi,
    private val liveDataStore: LiveDataStore,
    private val roomDataSource: RoomDataSource
) : ViewModel() {

    /** Fires when a poll finds the room gone on or off air since its last full load. */
    val reloadSignal get() = roomDataSource.reloadSignal

    fun loadRoom(roomId: Int, isOwner: Boolean = false) {
        viewModelScope.launch {
            when (val result = liveRoomApi.fetchLiveInfo(roomId)) {
                is ApiResult.Success -> liveDataStore.setLiveInfo(result.data)
                is ApiResult.Error -> AppLogger.logInfo(result.message)
            }
            when (val result = liveRoomApi.fetchRoomProfile(roomId)) {
                is ApiResult.Success -> liveDataStore.setProfile(result.data)
                is ApiResult.Error -> AppLogger.logInfo(result.message)
            }
            roomDataSource.loadRoom(false, roomId, isOwner, false, false)
        }
    }
}
