/*
 * Exposes a paged MusicInfo list for one keyword together with a loading flag. Each time the Pager
 * builds a new paging source, that source's loadingState is added to the mediator. The flag
 * therefore carries whichever source emitted last.
 */
package app.karaoke.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.net.ShowroomApi
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import karaoke2.KeywordMusicDataSource

/**
 * Pages through the songs or artists that match one keyword, and tells whether a page is loading.
 */
class KaraokeSearchViewModel(
    application: Application,
    api: ShowroomApi,
    keyword: String,
    apiType: ApiType
) : AndroidViewModel(application) {

    enum class ApiType { Song, Artist }

    private val loading = MediatorLiveData<Boolean>()

    /**
     * Pages are 20 items. cachedIn keeps loaded pages in viewModelScope, so an observer that comes
     * back after a configuration change reuses them instead of starting over.
     */
    private val pagedList: LiveData<PagingData<MusicInfo>> = Pager(PagingConfig(pageSize = 20)) {
        KeywordMusicDataSource(api, apiType, keyword).also { source ->
            loading.addSource(source.loadingState) { loading.value = it }
        }
    }.liveData.cachedIn(viewModelScope)

    fun getPagedList(): LiveData<PagingData<MusicInfo>> = pagedList

    fun getLoading(): LiveData<Boolean> = loading
}
