/*
 * Shares list state as LiveData: refresh and retry requests, item changes and a title, plus a
 * genres list. Requests use postValue, so they may come from any thread, and several posted before
 * delivery reach observers as one.
 */
package app.onlive.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveGenre
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo

class RoomListViewModel : ViewModel() {
    private val refreshTrigger = MutableLiveData<Unit>()
    val refreshEvents: LiveData<Unit> = refreshTrigger
    private val retryTrigger = MutableLiveData<Unit>()
    val retryEvents: LiveData<Unit> = retryTrigger
    private val itemChangedSource = MutableLiveData<ItemChanged>()
    val itemChanges: LiveData<ItemChanged> = itemChangedSource
    private val titleSource = MutableLiveData<String>()
    val title: LiveData<String> = titleSource

    var genres: List<OnLiveGenre> = listOf()

    fun requestRefresh() = refreshTrigger.postValue(Unit)
    fun requestRetry() = retryTrigger.postValue(Unit)

    /**
     * Replaces genres with a single genre under id -1 holding the given rooms. Null or empty input
     * leaves the previous genres in place, so findRoomsByGenre(-1) can still return an older list.
     */
    fun setRooms(roomsInfoList: ArrayList<RoomInfo>?) {
        if (roomsInfoList != null && roomsInfoList.isNotEmpty()) {
            genres = listOf(OnLiveGenre().apply {
                genre_id = -1
                lives = roomsInfoList
            })
        }
    }

    /**
     * Returns the lives of the first genre with that id, or null when no genre matches.
     */
    fun findRoomsByGenre(genreId: Int): List<RoomInfo>? {
        return genres.firstOrNull { it.genre_id == genreId }?.lives
    }

    data class ItemChanged(
        var changedPosition: Int,
        var roomCells: List<RoomInfo>,
        var genreId: Int
    )

    companion object
}
