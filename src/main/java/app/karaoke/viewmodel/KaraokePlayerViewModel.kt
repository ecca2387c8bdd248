/*
 * Holds the state of a karaoke player screen and runs keyword searches against the karaoke API.
 * Playback values such as progress, length, name and load state sit in data-binding observables,
 * which callers read either as plain values or as the observable itself. The keyword and search
 * results are LiveData. karaokeKeywordSearch publishes a success with its keyword on searchResult,
 * while API errors and thrown exceptions both reach error, the latter through the inner handler.
 */
package app.karaoke.viewmodel

import analytics.AppLogger
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.KaraokeApi
import app.livedata.EventLiveData
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeKeywordSearchResponse
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import karaoke.player.PlayStatus
import karaoke.player.ReverbLevel

class KaraokePlayerViewModel(private val dataSource: KaraokeApi) : ViewModel() {

    private val name = ObservableField<String>()
    private val value = ObservableField<String>()
    private val progress = ObservableInt()
    private val length = ObservableInt()
    private val orientation = ObservableInt()
    private val count = ObservableInt()
    private val volume = ObservableInt()
    /**
     * playerState holds a ReverbLevel despite its name; it starts at NONE and loadState starts at
     * INIT, and their getters fall back to those values if either field is set to null.
     */
    private val playerState = ObservableField<ReverbLevel>(ReverbLevel.NONE)
    private val loadState = ObservableField<PlayStatus>(PlayStatus.INIT)
    private val playing = ObservableBoolean()
    private val keyword = MutableLiveData<String>()
    private val searchResults = MutableLiveData<KaraokeKeywordSearchResponse.Results>()

    /**
     * Each response is paired with the keyword that produced it, so an observer can tell which
     * query a result answers.
     */
    private val _searchResult = MutableLiveData<Pair<KaraokeKeywordSearchResponse, String>>()
    val searchResult: LiveData<Pair<KaraokeKeywordSearchResponse, String>> get() = _searchResult
    private val _error = EventLiveData<ApiError>()
    val error: LiveData<ApiError> get() = _error
    private val exceptionHandler = KaraokePlayerErrorHandler()

    fun getProgress(): Int = progress.get()

    fun getProgressObservable(): ObservableInt = progress

    fun getPlayerState(): ReverbLevel = playerState.get() ?: ReverbLevel.NONE

    fun getPlayerStateObservable(): ObservableField<ReverbLevel> = playerState

    fun getName(): String? = name.get()

    fun getNameObservable() = name

    fun getValueObservable() = value

    fun getLoadState() = loadState.get() ?: PlayStatus.INIT

    fun getLoadStateObservable() = loadState

    fun karaokeKeywordSearch(keyword: String) {
        // A new coroutine runs per call and earlier searches are not cancelled, so with
        // overlapping calls searchResult ends on whichever finished last, which the paired keyword
        // lets observers detect.
        viewModelScope.launch(exceptionHandler) {
            when (val result = dataSource.searchKaraoke(keyword)) {
                is ApiResult.Success -> {
                    _searchResult.postValue(Pair(result.data, keyword))
                }

                is ApiResult.Error -> {
                    _error.postValue(result.toServerException())
                }
            }
        }
    }

    /**
     * postValue defers the update to the main thread, so getKeyword may still return the previous
     * value right after this call: setKeyword("a") followed at once by getKeyword() on the main
     * thread yields the old keyword.
     */
    fun setKeyword(value: String?) {
        keyword.postValue(value)
    }

    fun setSearchResults(value: KaraokeKeywordSearchResponse.Results?) {
        searchResults.postValue(value)
    }

    /**
     * The observable setters use set, which updates at once and notifies bound views, unlike the
     * postValue-based LiveData setters above.
     */
    fun setOrientation(orientation: Int) {
        this.orientation.set(orientation)
    }

    fun setProgress(progress: Int) {
        this.progress.set(progress)
    }

    fun setLength(length: Int) {
        this.length.set(length)
    }

    fun setName(name: String) {
        this.name.set(name)
    }

    fun setValue(value: String) {
        this.value.set(value)
    }

    fun setLoadState(state: PlayStatus) {
        loadState.set(state)
    }

    fun getCount() = count.get()

    fun getCountObservable() = count

    fun getKeywordLiveData() = keyword

    fun getKeyword() = keyword.value

    fun getSearchResults() = searchResults

    /**
     * No method in this class writes playing, count or volume; they change only through the
     * returned observables.
     */
    fun isPlaying() = playing.get()

    fun getPlayingObservable() = playing

    fun getVolume() = volume.get()

    fun getVolumeObservable() = volume

    fun getOrientationObservable() = orientation

    fun getLengthObservable() = length

    // Logs uncaught coroutine failures and publishes them as an API error.
    private inner class KaraokePlayerErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            _error.postValue(exception.toApiError())
        }
    }
}
