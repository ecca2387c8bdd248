/*
 * Exposes a live room's current user as state that can be set, loaded by room ID or reset.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import kotlinx.coroutines.flow.StateFlow

interface LiveCurrentUserRepository {
    val currentUserFlow: StateFlow<LiveCurrentUser>
    suspend fun setCurrentUser(liveCurrentUser: LiveCurrentUser)
    suspend fun loadCurrentUser(roomId: Int)
    fun clear()
}
