package karaoke2

import androidx.lifecycle.n0_2
import app.karaoke.viewmodel.SellaTiaUserRankingUiState.SearchType
import app.net.ShowroomApi
import analytics.AppLogger
import java.io.IOException
import jp.obtarel.showroom.data.source.remote.net.value.MusicInfo
import oa.w0_2
import oa.x0_2
import retrofit2.HttpException

abstract class PageKeyedMusicDataSource(val api: ShowroomApi, val type: SearchType, private val keyword: String) :
    w0_2<Int, MusicInfo>() {
    val loadingState = n0_2<Boolean>()
    private var nextPage = 1

    override fun c(state: x0_2<Int, MusicInfo>): Int? {
        val anchorPosition = state.c() ?: return null
        val anchorPage = state.b(anchorPosition)
        // Returns null without an anchor. Otherwise it takes one past one neighbour key or one
        // before the other, e.g. a key of 4 plus 1 gives 5.
        return anchorPage?.h()?.plus(1) ?: anchorPage?.g()?.minus(1)
    }

    // Always fetches the page after the last one loaded; the load params are not used.
    override suspend fun e(params: w0_2.a_2<Int>): w0_2.b_2<Int, MusicInfo> {
        return try {
            loadingState.n(true)
            val list = callApi(nextPage)
            // An empty page ends paging. Otherwise the next key is the page just advanced to, e.g.
            // loading page 1 returns key 2.
            w0_2.b_2.c_2<Int, MusicInfo>(list, null, if (list.isEmpty()) null else nextPage)
        } catch (e: IOException) {
            AppLogger.logError(e)
            w0_2.b_2.a_2<Int, MusicInfo>(e)
        } catch (e: HttpException) {
            AppLogger.logError(e)
            w0_2.b_2.a_2<Int, MusicInfo>(e)
        } finally {
            // Runs after success, caught errors and uncaught ones alike, so loading is always
            // cleared.
            loadingState.n(false)
        }
    }

    suspend fun callApi(pageNow: Int): ArrayList<MusicInfo> {
        val page = pageNow
        // nextPage advances before the request, so a failed or empty request still moves it on.
        nextPage = page + 1
        val result = ArrayList<MusicInfo>()
        AppLogger.logInfo("page: $page, next: $nextPage")
        val response = if (type == SearchType.Song) api.searchKaraokeSongs(
            keyword,
            page
        ) else api.searchKaraokeArtists(keyword, page)
        if (response.isSuccessful) {
            val searchInfoResponse = response.body()
            // Artists come before tracks in one list. A failed response or missing body gives an
            // empty list.
            searchInfoResponse?.results?.let {
                it.artists?.let { a -> result.addAll(a) }
                it.tracks?.let { t -> result.addAll(t) }
            }
        }
        return result
    }
}
