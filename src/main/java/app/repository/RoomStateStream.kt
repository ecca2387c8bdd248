package app.repository

import kotlinx.coroutines.flow.Flow

/**
 * refresh and reconnect return nothing; callers observe results through the two flows.
 */
interface RoomStateStream {
    val roomStates: Flow<RoomState>
    val statusStates: Flow<LoadingStatus>
    suspend fun refresh()
    suspend fun reconnect()
}
