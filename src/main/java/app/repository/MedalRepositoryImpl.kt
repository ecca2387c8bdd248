/*
 * Fetches medal data for a user or a room through MedalApi and publishes each successful response
 * on one shared flow. An error result is thrown as a server exception instead. Both fetch methods
 * feed the same flow, so collectors cannot tell which call produced a value.
 */
package app.repository

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.data.source.remote.net.value.MedalResponse
import app.api.MedalApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class MedalRepositoryImpl(
    private val dataSource: MedalApi,
) : MedalRepository {
    /**
     * With no replay, a response emitted while nobody collects is dropped, and emit suspends until
     * every current subscriber has taken the value.
     */
    private val medalSharedFlow = MutableSharedFlow<MedalResponse>()
    private val medalFlow: SharedFlow<MedalResponse> = medalSharedFlow

    override suspend fun fetchUserMedal(userId: Int) {
        dataSource.getUserMedal(userId).also {
            when (it) {
                is ApiResult.Success -> {
                    medalSharedFlow.emit(it.data)
                }

                is ApiResult.Error -> {
                    throw it.toServerException()
                }
            }
        }
    }

    override suspend fun fetchRoomMedal(roomId: Int) {
        dataSource.getMedal(roomId).also {
            when (it) {
                is ApiResult.Success -> {
                    medalSharedFlow.emit(it.data)
                }

                is ApiResult.Error -> {
                    throw it.toServerException()
                }
            }
        }
    }

    override val medals: SharedFlow<MedalResponse>
        get() = medalFlow
}
