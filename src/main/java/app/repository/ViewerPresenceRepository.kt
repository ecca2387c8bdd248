/*
 * Declares sending a heartbeat for a live and observing viewer count.
 */
package app.repository

import kotlinx.coroutines.flow.Flow

interface ViewerPresenceRepository {
    suspend fun sendHeartbeat(liveId: Long)
    fun getViewerCount(): Flow<Int>
}
