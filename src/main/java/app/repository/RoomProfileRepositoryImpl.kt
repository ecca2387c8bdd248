/*
 * Exposes a room profile as a cold flow: each collection fetches it once from the live room API,
 * emitting the data on success or throwing the error converted to a server exception.
 */
package app.repository

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.toServerException
import app.api.LiveRoomApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RoomProfileRepositoryImpl(
    private val dataSource: LiveRoomApi
) : RoomProfileSource {
    override suspend fun getRoomProfile(roomId: Int): Flow<RoomProfile> = flow {
        when (val result = dataSource.fetchRoomProfile(roomId)) {
            is ApiResult.Success -> emit(result.data)
            is ApiResult.Error -> throw result.toServerException()
        }
    }
}
