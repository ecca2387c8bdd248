/*
 * Records which user has joined which event as a stored list of user and event id pairs, reading
 * and writing it on the IO dispatcher under one mutex.
 */
package app.repository

import jp.obtarel.showroom.pref.RoomOwnerMenuPref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RoomOwnerMenuRepositoryImpl(
    private val pref: RoomOwnerMenuPref,
    private val ioDispatcher: CoroutineDispatcher,
) : EventParticipationRepository {
    private val mutex = Mutex()

    override suspend fun hasUserJoinedEvent(userId: Int, eventId: Int): Boolean {
        return mutex.withLock {
            withContext(ioDispatcher) {
                // Only pairs with this userId count, so the same event id stored for another user
                // gives false.
                pref.getInformedTelmeRexEventIdsWithUserId()
                    .filter { it.userId == userId }
                    .map { it.eventId }
                    .contains(eventId)
            }
        }
    }

    override suspend fun joinEvent(userId: Int, eventId: Int) {
        if (hasUserJoinedEvent(userId, eventId)) return

        mutex.withLock {
            withContext(ioDispatcher) {
                // Rewrites the whole list with the new pair appended, re-reading it inside the
                // lock.
                pref.putInformedTelmeRexEventIdsWithUserId(
                    pref.getInformedTelmeRexEventIdsWithUserId() +
                        RoomOwnerMenuPref.TelmeRexInformedEvents(userId, eventId)
                )
            }
        }
    }
}
