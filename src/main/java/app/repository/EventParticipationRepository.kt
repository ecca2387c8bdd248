/*
 * Declares suspending checks and joins of a user's participation in an event.
 */
package app.repository

interface EventParticipationRepository {
    suspend fun hasUserJoinedEvent(userId: Int, eventId: Int): Boolean
    suspend fun joinEvent(userId: Int, eventId: Int)
}
