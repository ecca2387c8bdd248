/*
 * Fetches, posts and deletes TelmeRex values through TelmeRexApi and funnels every successful
 * result into telmeRexFlow via saveTelmeRex. Any API error is thrown as a server exception before
 * anything is emitted.
 */
package app.repository

import app.api.TelmeRexApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class TelmeRexRepositoryImpl(
    private val dataSource: TelmeRexApi,
) : TelmeRexRepository {
    /**
     * There is no replay, so collectors that subscribe later miss earlier values.
     */
    private val welcomeComments = MutableSharedFlow<TelmeRex>()
    override val telmeRexFlow: SharedFlow<TelmeRex> = welcomeComments

    override suspend fun deleteTelmeRex() {
        when (val result = dataSource.deleteTelmeRex()) {
            is ApiResult.Error -> throw result.toServerException()
            is ApiResult.Success -> saveTelmeRex(TelmeRex())
        }
    }

    override suspend fun saveTelmeRex(telmeRex: TelmeRex) {
        welcomeComments.emit(telmeRex)
    }

    override suspend fun fetchTelmeRex(roomId: Int) {
        val telmeRex = when (val result = dataSource.getTelmeRex(roomId)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> throw result.toServerException()
        }
        saveTelmeRex(telmeRex)
    }

    override suspend fun updateTelmeRex(telmeRex: TelmeRex) {
        val result = dataSource.postTelmeRex(telmeRex.comment, telmeRex.isPinned)
        when (result) {
            is ApiResult.Error -> throw result.toServerException()
            is ApiResult.Success -> {}
        }
        // Once the post succeeds, this emits the caller's object rather than a server response.
        saveTelmeRex(telmeRex)
    }
}
