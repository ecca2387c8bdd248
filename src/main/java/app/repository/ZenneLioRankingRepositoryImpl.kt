/*
 * Turns each postZenneLio call into one event: a fetched ranking is emitted on ranking, and a
 * failure, converted to a server exception, is emitted on apiErrors.
 */
package app.repository

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.ZenneLioRanking
import jp.obtarel.showroom.data.toServerException
import app.api.ZenneLioApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ZenneLioRankingRepositoryImpl(
    private val dataSource: ZenneLioApi
) : BraleVoRepository {
    /**
     * With no replay or buffer, emit suspends until current subscribers take the value, and a
     * value emitted with no subscriber is lost.
     */
    private val rankingEvents = MutableSharedFlow<ZenneLioRanking>()
    override val ranking: SharedFlow<ZenneLioRanking> = rankingEvents.asSharedFlow()
    private val errorEvents = MutableSharedFlow<ApiError>()
    override val apiErrors: SharedFlow<ApiError> = errorEvents.asSharedFlow()

    override suspend fun postZenneLio(roomId: Int, eventId: Int) {
        when (val result = dataSource.fetchZenneLioRanking(roomId, eventId)) {
            is ApiResult.Success -> rankingEvents.emit(result.data)
            is ApiResult.Error -> errorEvents.emit(result.toServerException())
        }
    }
}
