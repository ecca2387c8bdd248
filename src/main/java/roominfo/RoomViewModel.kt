package roominfo

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The room that the room screen shows, kept in the saved state so it outlives a recreation.
 */
class RoomViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * 0 until setRoomId stores a room.
     */
    val roomId: StateFlow<Int> = savedStateHandle.getStateFlow("room_id", 0)

    fun setRoomId(roomId: Int) {
        savedStateHandle["room_id"] = roomId
    }
}
