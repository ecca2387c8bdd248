/*
 * Loads an artist's song list from the karaoke API in the ViewModel's coroutine scope and exposes
 * it as LiveData. Each getArtistLeaf call launches one coroutine. A successful result goes to
 * songList, and an error result is converted and sent to error. Anything thrown reaches the inner
 * handler, which logs it and reports it through error as well.
 */
package app.karaoke.viewmodel

import analytics.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.KaraokeApi
import app.livedata.EventLiveData
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.SongList
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ArtistViewModel(private val dataSource: KaraokeApi) : ViewModel() {
    private val _songList = MutableLiveData<SongList>()
    val songList: LiveData<SongList> get() = _songList
    /**
     * Both API error results and thrown exceptions end up here, so observers handle every failure
     * from one place.
     */
    private val _error = EventLiveData<ApiError>()
    val error: LiveData<ApiError> get() = _error

    fun getArtistLeaf(artistId: String) {
        // Each call starts a new coroutine without cancelling earlier ones, so overlapping calls
        // publish in the order they complete.
        viewModelScope.launch(exceptionHandler) {
            when (val result = dataSource.getArtistSongList(artistId)) {
                is ApiResult.Success -> _songList.postValue(result.data)
                is ApiResult.Error -> _error.postValue(result.toServerException())
            }
        }
    }

    private val exceptionHandler = ArtistErrorHandler()

    // Logs uncaught coroutine failures and publishes them as an API error.
    private inner class ArtistErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            _error.postValue(exception.toApiError())
        }
    }
}
