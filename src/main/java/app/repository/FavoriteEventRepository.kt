/*
 * Declares favorite-event join and leave calls plus shared streams that announce each affected
 * event id.
 */
package app.repository

import kotlinx.coroutines.flow.SharedFlow

interface FavoriteEventRepository {
    fun getPostedEventIds(): SharedFlow<Int>
    fun getDeletedEventIds(): SharedFlow<Int>

    suspend fun deleteFavoriteEvent(eventId: Int)
    suspend fun postFavoriteEvent(eventId: Int)
}
