/*
 * Pages karaoke search results from ShowroomApi for one keyword, calling the song or artist search
 * according to type. load posts loading flags to loadingState, fetches a page through callApi, and
 * returns either a page result or, after logging a network or HTTP failure, an error result.
 * callApi stores nextPage as a side effect, and load then uses it as the next key. Paging only
 * runs forward, since prevKey is always null.
 */
package karaoke2

import androidx.lifecycle.MutableLiveData
import app.karaoke.viewmodel.KaraokeSearchViewModel.ApiType
import app.net.ShowroomApi
import analytics.AppLogger
import java.io.IOException
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import androidx.paging.PagingSource
import androidx.paging.PagingState
import retrofit2.HttpException

abstract class PageKeyedMusicDataSource(val api: ShowroomApi, val type: ApiType, private val keyword: String) :
    PagingSource<Int, MusicInfo>() {
    val loadingState = MutableLiveData<Boolean>()
    /**
     * Set by callApi to the requested page plus one and kept across loads.
     */
    private var nextPage = 1

    override fun getRefreshKey(state: PagingState<Int, MusicInfo>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // Because prevKey is always null here, the nextKey branch applies: an anchor page with
        // nextKey 4 gives refresh key 3.
        return anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
    }

    // Fetches the page given by the load params, or the first page when no key is given.
    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, MusicInfo> {
        return try {
            loadingState.postValue(true)
            val list = callApi(params.key ?: 1)
            // An empty list gives no next key and so ends paging; loading page 3 with results
            // gives next key 4.
            PagingSource.LoadResult.Page<Int, MusicInfo>(list, null, if (list.isEmpty()) null else nextPage)
        } catch (e: IOException) {
            AppLogger.logError(e)
            PagingSource.LoadResult.Error<Int, MusicInfo>(e)
        } catch (e: HttpException) {
            AppLogger.logError(e)
            PagingSource.LoadResult.Error<Int, MusicInfo>(e)
        } finally {
            // Runs whatever the outcome, so the flag is cleared even when an error result is
            // returned.
            loadingState.postValue(false)
        }
    }

    suspend fun callApi(pageNow: Int): ArrayList<MusicInfo> {
        val page = pageNow
        nextPage = page + 1
        val result = ArrayList<MusicInfo>()
        AppLogger.logInfo("page: $page, next: $nextPage")
        val response = if (type == ApiType.Song) api.searchKaraokeSongs(
            keyword,
            page
        ) else api.searchKaraokeArtists(keyword, page)
        if (response.isSuccessful) {
            val searchInfoResponse = response.body()
            // Artists come before tracks in one list. A missing body gives an empty list; a failed
            // response throws.
            searchInfoResponse?.results?.let {
                it.artists?.let { a -> result.addAll(a) }
                it.tracks?.let { t -> result.addAll(t) }
            }
        } else {
            throw HttpException(response)
        }
        return result
    }
}
