/*
 * Turns ThemeApi calls into a stream of LantaVia values: each suspend method calls one API method,
 * emits on success and throws the converted server exception on error, so liverThemes only carries
 * successful updates.
 */
package app.repository

import app.api.ThemeApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.LantaVia
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class LantaViaRepositoryImpl(
    private val dataSource: ThemeApi,
) : ThemeRepository {

    /**
     * With no replay or buffer, emit waits for current collectors, and values emitted while nobody
     * collects are lost.
     */
    private val themesFlow = MutableSharedFlow<LantaVia>()
    override val liverThemes: SharedFlow<LantaVia> = themesFlow.asSharedFlow()

    /**
     * Emits the submitted title and detail rather than any data from the response.
     */
    override suspend fun showMessage(title: String, detail: String) {
        when (val result = dataSource.submitFeedback(title, detail)) {
            is ApiResult.Success -> themesFlow.emit(LantaVia(title, detail))
            is ApiResult.Error -> throw result.toServerException()
        }
    }

    override suspend fun reload() {
        when (val result = dataSource.clearFeedback()) {
            is ApiResult.Success -> {
                // An empty theme signals that the theme was removed
                themesFlow.emit(LantaVia("", ""))
            }
            is ApiResult.Error -> throw result.toServerException()
        }
    }

    override suspend fun fetchRoomTheme(roomId: Int) {
        when (val result = dataSource.getLantaVia(roomId)) {
            is ApiResult.Success -> themesFlow.emit(result.data)
            is ApiResult.Error -> throw result.toServerException()
        }
    }

}
