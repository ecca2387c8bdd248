/*
 * Declares suspending event calls for details, recommendations, past events, and joining or
 * leaving. Calls that change participation return ApiResult<Unit>.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.PastEventList
import jp.obtarel.showroom.data.source.remote.net.value.RecommendEvent

/** Event / participation APIs. Returns raw [ApiResult]. */
interface EventApi {
    suspend fun fetchEvent(
        roomId: Int,
        eventId: Int,
    ): ApiResult<Event>

    /**
     * joinEvent and leaveEvent take only an event ID, unlike setEventParticipation, which also
     * needs a room ID and a Boolean.
     */
    suspend fun joinEvent(eventId: Int): ApiResult<Unit>

    suspend fun leaveEvent(eventId: Int): ApiResult<Unit>

    suspend fun fetchRecommendEvent(roomId: Int): ApiResult<RecommendEvent>

    /**
     * count and page are nullable so paging can be omitted; SortType is not imported, so it
     * resolves from package app.api.
     */
    suspend fun fetchPastEvents(
        roomId: Int,
        sort: SortType,
        count: Int?,
        page: Int?,
    ): ApiResult<PastEventList>

    /** Toggles participation in an event. */
    suspend fun setEventParticipation(
        roomId: Int,
        eventId: Int,
        isParticipate: Boolean,
    ): ApiResult<Unit>
}
