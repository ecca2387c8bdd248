/*
 * Joins or leaves an event through EventApi and, on success, broadcasts the event id on the
 * matching shared stream; failures throw instead. A single mutex serializes both calls, so a post
 * and a delete never run at once.
 */
package app.repository

import app.api.EventApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FavoriteEventRepositoryImpl(
    private val dataSource: EventApi,
) : FavoriteEventRepository {

    /**
     * With no replay or buffer, emit waits for current collectors, and the id is dropped if none
     * are subscribed.
     */
    private val postedEventIds = MutableSharedFlow<Int>()
    private val deletedEventIds = MutableSharedFlow<Int>()

    private val mutex = Mutex()

    override fun getPostedEventIds(): SharedFlow<Int> = postedEventIds
    override fun getDeletedEventIds(): SharedFlow<Int> = deletedEventIds

    override suspend fun deleteFavoriteEvent(eventId: Int) {
        mutex.withLock {
            when (val result = dataSource.leaveEvent(eventId)) {
                is ApiResult.Success -> {
                    // The emit happens while the lock is held, so the next call also waits for the
                    // collectors.
                    deletedEventIds.emit(eventId)
                }

                is ApiResult.Error -> {
                    throw result.toServerException()
                }

            }
        }
    }

    override suspend fun postFavoriteEvent(eventId: Int) {
        mutex.withLock {
            when (val result = dataSource.joinEvent(eventId)) {
                is ApiResult.Success -> {
                    postedEventIds.emit(eventId)
                }

                is ApiResult.Error -> {
                    throw result.toServerException()
                }
            }
        }
    }
}
