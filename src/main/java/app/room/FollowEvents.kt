/*
 * Singleton that publishes follow-related events on two separate streams: room events carry genre,
 * category and live identifiers, and popup events carry an isPopupView flag. Callers post through
 * the two functions, and observers read the read-only LiveData views.
 */
package app.room

import androidx.lifecycle.LiveData
import app.livedata.EventLiveData
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom

object FollowEvents {
    private val roomEvents = EventLiveData<Event>()
    private val popupEvents = EventLiveData<Event>()
    @JvmStatic
    val popupLiveData: LiveData<Event> = popupEvents
    val roomLiveData: LiveData<Event> = roomEvents

    fun postRoomEvent(
        onLiveRoom: OnLiveRoom,
        genreId: Int,
        categoryId: Int? = null,
        categoryPosition: Int? = null,
        targetType: String? = null,
        liveId: Int = 0
    ) {
        // Room events always leave isPopupView false, and liveId is 0 when it is not given.
        roomEvents.setValue(Event(
            onLiveRoom,
            genreId = genreId,
            categoryId = categoryId,
            categoryPosition = categoryPosition,
            targetType = targetType,
            liveId = liveId
        ))
    }

    @JvmStatic
    fun postPopupEvent(onLiveRoom: OnLiveRoom, isPopupView: Boolean) {
        // Popup events leave the genre and category fields null and liveId at 0.
        popupEvents.setValue(Event(onLiveRoom, isPopupView))
    }

    data class Event(
        val onLiveRoom: OnLiveRoom,
        val isPopupView: Boolean = false,
        val genreId: Int? = null,
        val categoryId: Int? = null,
        val categoryPosition: Int? = null,
        val targetType: String? = null,
        val liveId: Int = 0
    )
}
