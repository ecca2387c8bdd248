/*
 * Keeps the room screen's state in a SavedStateHandle: init restores a LiveDataStore saved under
 * "live_data_store", and room_id is read back as a StateFlow. Live info, owner status and a
 * combined collaboration check are StateFlows drawn from the shared LiveDataStore.
 * saveLiveDataStore and saveRoomId must be called for that state to be restorable, and the store
 * is cleared on endLive or when the ViewModel is cleared.
 */
package app.room.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.LiveRoomApi
import app.util3.LiveStatusChecker
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

class ShowRoomViewModel(
    private val savedStateHandle: SavedStateHandle,
    val liveDataStore: LiveDataStore,
    private val roomDataSource: LiveRoomApi
) : ViewModel() {

    companion object {}

    init {
        savedStateHandle.get<LiveDataStore>("live_data_store")?.let { restored ->
            liveDataStore.copyFrom(restored)
        }
    }

    /**
     * Reads 0 until saveRoomId stores a value; setting the key later updates this flow.
     */
    val roomId: StateFlow<Int> = savedStateHandle.getStateFlow("room_id", 0)
    val isOwner: StateFlow<Boolean> = liveDataStore.streamingFromThisDeviceFlow
    val liveInfo: StateFlow<LiveInfo?> = liveDataStore.liveInfoFlow

    /**
     * Started eagerly in viewModelScope, so it tracks both flows from construction; false is its
     * value only before the first combined result.
     */
    val isAudioOnlyRadioLive: StateFlow<Boolean> =
        combine(liveDataStore.liveInfoFlow, liveDataStore.profileFlow) { liveInfo, userProfile ->
            LiveStatusChecker.isCollaborationLiveNow(liveInfo, userProfile)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    // The owner gets no redirect; viewers get the live's redirect URL
    fun checkRedirect(isOwner: Boolean, roomId: Int): Flow<String?> {
        return when {
            isOwner -> flow { emit(null) }
            else -> flow {
                // Cold flow, so each collection fetches again; an Error result is thrown as an
                // Exception that collectors must catch.
                when (val result = roomDataSource.fetchLiveInfo(roomId)) {
                    is ApiResult.Success -> emit(result.data.redirect_url)
                    is ApiResult.Error -> throw Exception(result.message)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        liveDataStore.clearState()
    }

    fun endLive() =
        liveDataStore.clearState()

    fun saveLiveDataStore() =
        savedStateHandle.set("live_data_store", liveDataStore)

    fun saveRoomId(roomId: Int) =
        savedStateHandle.set("room_id", roomId)
}
