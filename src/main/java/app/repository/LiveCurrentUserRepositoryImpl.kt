/*
 * Keeps the current user in a StateFlow that starts at, and is reset to, a default
 * LiveCurrentUser. The user is filled either directly or from the room API.
 */
package app.repository

import app.api.LiveRoomApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LiveCurrentUserRepositoryImpl(
    private val dataSource: LiveRoomApi,
) : LiveCurrentUserRepository {
    private val currentUserState = MutableStateFlow(LiveCurrentUser())
    override val currentUserFlow: StateFlow<LiveCurrentUser> = currentUserState.asStateFlow()

    override suspend fun setCurrentUser(liveCurrentUser: LiveCurrentUser) {
        // The previous value is ignored, and a value equal to the current one is not delivered to
        // collectors again.
        currentUserState.update { liveCurrentUser }
    }

    override suspend fun loadCurrentUser(roomId: Int) {
        // On an API error the exception is thrown and the previous user stays in place.
        when (val result = dataSource.fetchLiveCurrentUser(roomId)) {
            is ApiResult.Success -> currentUserState.value = result.data
            is ApiResult.Error -> throw result.toServerException()
        }
    }

    override fun clear() {
        currentUserState.update { LiveCurrentUser() }
    }
}
