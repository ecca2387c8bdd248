/*
 * Loads a karaoke song request list, a ranking and a singing history from KaraokeApi in
 * viewModelScope coroutines, and publishes the results through LiveData for screens to observe.
 * Any failure goes to the one-shot error event. ApiResult errors are posted from each branch, and
 * thrown exceptions are posted by the shared handler. The favorite add and remove calls emit the
 * song on songData when they succeed, and re-emit it on the favorite event when they fail. The
 * local edit methods change already-loaded objects in place and never call the server. History is
 * a plain field, not LiveData, so nothing is notified when it changes.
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
import jp.obtarel.showroom.data.source.remote.net.value.MusicHistory
import jp.obtarel.showroom.data.source.remote.net.value.MusicRanking
import jp.obtarel.showroom.data.source.remote.net.value.OriginalKeyResponse
import jp.obtarel.showroom.data.source.remote.net.value.RankingSong
import jp.obtarel.showroom.data.source.remote.net.value.SongData
import jp.obtarel.showroom.data.source.remote.net.value.SongList
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MusicViewModel(private val dataSource: KaraokeApi) : ViewModel() {

  private var history: MusicHistory? = null

  private val mutableSongList = MutableLiveData<SongList>()
  private val songList: LiveData<SongList> = mutableSongList

  private val mutableSongData = MutableLiveData<SongData>()
  private val songData: LiveData<SongData> = mutableSongData

  private val mutableRanking = MutableLiveData<MusicRanking>()
  private val ranking: LiveData<MusicRanking> = mutableRanking

  private val mutableFavoriteSong = EventLiveData<SongData>()
  private val favoriteSongEvent: LiveData<SongData> = mutableFavoriteSong

  private val mutableOriginalKey = MutableLiveData<OriginalKeyResponse>()
  private val originalKey: LiveData<OriginalKeyResponse> = mutableOriginalKey

  private val mutableError = EventLiveData<ApiError>()
  private val error: LiveData<ApiError> = mutableError

  /**
   * Passed to every launch below, so an exception thrown inside any request is logged and turned
   * into an error event instead of escaping the coroutine.
   */
  private val exceptionHandler = ExceptionHandler(this)

  fun loadFavorites() {
    viewModelScope.launch(exceptionHandler) {
      when (val result = dataSource.getSongList()) {
        is ApiResult.Success -> setSongList(result.data)
        is ApiResult.Error -> mutableError.value = result.toServerException()
      }
    }
  }

  /**
   * Both values are current snapshots. Ranking stays null until loadMusicRanking succeeds, and
   * history stays null until loadRankingAndHistory or updateHistory sets it.
   */
  fun getRankingAndHistory(): Pair<MusicRanking?, MusicHistory?> {
    return Pair(ranking.value, history)
  }

  fun getHistory() = history

  fun getRanking() = ranking

  fun loadMusicRanking() {
    viewModelScope.launch(exceptionHandler) {
      when (val result = dataSource.getMusicRanking()) {
        is ApiResult.Success -> setRanking(result.data)
        is ApiResult.Error -> mutableError.value = result.toServerException()
      }
    }
  }

  /**
   * The ranking is requested only after the history succeeds, in its own coroutine. If the history
   * request fails, the ranking is not fetched and keeps its old value.
   */
  fun loadRankingAndHistory() {
    viewModelScope.launch(exceptionHandler) {
      when (val result = dataSource.getMusicHistory()) {
        is ApiResult.Success -> {
          setHistory(result.data)
          loadMusicRanking()
        }
        is ApiResult.Error -> mutableError.value = result.toServerException()
      }
    }
  }

  fun getOriginalKey(): LiveData<OriginalKeyResponse> {
    return originalKey
  }

  fun getRankingValue() = ranking.value

  fun getSongDataLiveData() = songData

  /**
   * The list and the results are mutated in place and no LiveData value is set, so observers only
   * see the change when they read the value again. Only the first entry with a matching requestId
   * is affected.
   */
  fun markNotFavorite(songData: SongData) {
    songList.value?.tracks?.firstOrNull { it.requestId == songData.requestId }
        ?.let { songList.value?.tracks?.remove(it) }

    ranking.value?.results?.values
        ?.firstOrNull { it.requestId == songData.requestId }
        ?.isFavorite = false

    history?.results?.values
        ?.firstOrNull { it.requestId == songData.requestId }
        ?.isFavorite = false
  }

  /**
   * When the request fails, the same song is sent on the favorite event together with the error,
   * so an observer learns which song's change did not go through.
   */
  fun removeFavorites(songData: SongData) {
    viewModelScope.launch(exceptionHandler) {
      val requestId = songData.requestId
      when (val result = dataSource.cancelMusicRequest(requestId)) {
        is ApiResult.Success -> {
          mutableSongData.value = songData
        }
        is ApiResult.Error -> {
          mutableError.value = result.toServerException()
          mutableFavoriteSong.value = songData
        }
      }
    }
  }

  private fun setSongList(songList: SongList) {
    mutableSongList.value = songList
  }

  private fun setHistory(musicHistory: MusicHistory) {
    history = musicHistory
  }

  private fun setRanking(musicRanking: MusicRanking) {
    mutableRanking.value = musicRanking
  }

  /**
   * The song goes to the front of the request list only if no track already has its requestId.
   * This keeps the list free of duplicates.
   */
  fun addFavoriteLocally(songData: SongData) {
    // 楽曲リクエスト一覧にのみ追加
    songList.value?.tracks?.apply {
      if (none { it.requestId == songData.requestId }) add(0, songData.toSongCell())
    }
    // ランキング、歌唱履歴のお気に入り状態を変更
    ranking.value?.results?.values
        ?.firstOrNull { songData.requestId == it.requestId }
        ?.isFavorite = true

    history?.results?.values
        ?.firstOrNull { songData.requestId == it.requestId }
        ?.isFavorite = true
  }

  fun addFavorites(songData: SongData) {
    viewModelScope.launch(exceptionHandler) {
      val requestId = songData.requestId
      when (val result = dataSource.confirmMusicRequest(requestId)) {
        is ApiResult.Success -> {
          mutableSongData.value = songData
        }
        is ApiResult.Error -> {
          mutableError.value = result.toServerException()
          mutableFavoriteSong.value = songData
        }
      }
    }
  }

  /**
   * Example: sorted history [A, B] with new song C becomes {1: C, 2: A, 3: B}. Adding B instead
   * gives {1: B, 2: A}, because the old B is skipped. Any key above the last one written keeps its
   * previous entry.
   */
  fun updateHistory(songData: SongData) {
    // The result is Unit when an existing history was rewritten. It is null when the history, its
    // sorted values or its results are missing, and that case triggers the rebuild below.
    val updated: Unit? = history?.getSortedValues()
        ?.let {
          val results = history?.results ?: return@let null
          // お気に入りに追加した曲をIndex1に追加
          results[1] = songData.toSongCell()
          var index = 2
          for (item in it) {
            // 追加した曲以外をIndex2以降にずらす
            if (songData.requestId != item.requestId) results[index++] = item
          }
        }
    // 履歴が無い場合は追加した曲だけで新しく作る
    if (updated == null) {
      history = MusicHistory()
      history?.results = hashMapOf(1 to songData.toSongCell())
    }
  }

  /**
   * A RankingSong is cloned before being flagged as a song cell, so the ranking's own object keeps
   * its flag. Any other SongData is returned as the same instance.
   */
  private fun SongData.toSongCell(): SongData {
    if (this is RankingSong) {
      return (this.clone() as RankingSong)
          .apply { isSongCell = true }
    }
    return this
  }

  fun fetchOriginalKey(requestId: String) {
    viewModelScope.launch(exceptionHandler) {
      when (val result = dataSource.getOriginalKey(requestId)) {
        is ApiResult.Success -> mutableOriginalKey.value = result.data
        is ApiResult.Error -> mutableError.value = result.toServerException()
      }
    }
  }

  fun getFavoriteSong() = favoriteSongEvent

  fun getError() = error

  fun getSongListLiveData() = songList

  fun getSongList() = songList.value

  /**
   * Because it is keyed as the CoroutineExceptionHandler element, launch routes uncaught
   * exceptions here. Setting LiveData value directly requires the main thread.
   */
  private class ExceptionHandler(private val viewModel: MusicViewModel) :
      AbstractCoroutineContextElement(CoroutineExceptionHandler),
      CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
      AppLogger.logError(exception)
      viewModel.mutableError.value = exception.toApiError()
    }
  }
}
