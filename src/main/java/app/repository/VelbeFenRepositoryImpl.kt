/*
 * Fetches one supporter's data through the support API and pushes it, paired with the support ID,
 * into a shared flow that observers read. An error result throws a server exception and emits
 * nothing.
 */
package app.repository

import app.api.SupportApi
import javax.inject.Inject
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.VelbeFen
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class VelbeFenRepositoryImpl @Inject constructor(
    private val dataSource: SupportApi
) : VelbeFenRepository {
    /**
     * With no replay, a value emitted while nobody collects is lost. The emit call waits until
     * every current collector takes the value.
     */
    private val velbeFenFlow = MutableSharedFlow<Pair<Int, VelbeFen>>()
    private val velbeFenStream = velbeFenFlow.asSharedFlow()

    override suspend fun updateSupportUser(roomId: Int, supportId: Int) {
        when (val response = dataSource.fetchVelbeFen(roomId, supportId)) {
            is ApiResult.Error -> throw response.toServerException()
            is ApiResult.Success -> velbeFenFlow.emit(Pair(supportId, response.data))
        }
    }

    /**
     * Exposes a read-only view, so only this class can emit.
     */
    override fun observeVelbeFen() = velbeFenStream
}
