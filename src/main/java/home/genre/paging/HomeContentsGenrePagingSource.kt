/*
 * Loads pages of live items for one home genre tab from HomeApi for the Paging library, keyed by a
 * string page token. load asks fetchHomeContents for one page. A response that is not Genre
 * becomes an Invalid result, and any thrown exception becomes an Error result; this includes API
 * errors, which fetchHomeContents rethrows. On each successful page, load reports bcsvr host and
 * port and the upcoming flag to the optional listener, then returns the page with only a forward
 * key.
 */
package home.genre.paging

import analytics.AppLogger
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.api.HomeApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.Bcsvr
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentsResponse
import jp.obtarel.showroom.data.source.remote.net.value.HomeGenreOnLiveItem
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException

/**
 * ホームコンテンツ全体リスト
 *
 */
class HomeContentsGenrePagingSource(
    private val tabId: Int,
    private val dataSource: HomeApi,
    private val listener: GenreListener?,
) : PagingSource<String, HomeGenreOnLiveItem>() {
    /**
     * Returning null makes every refresh restart from the first page, sent as an empty token,
     * rather than near the last viewed position.
     */
    override fun getRefreshKey(state: PagingState<String, HomeGenreOnLiveItem>): String? =
        null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, HomeGenreOnLiveItem> {
        // nextPageTokenがnullの場合は空文字を設定する
        val pageToken = params.key.let { if (it == null) "" else it }
        return try {
            // Invalid tells Paging to discard this source and create a new one.
            val response = fetchHomeContents(pageToken) ?: return LoadResult.Invalid()
            val nextPageToken = response.contents.nextPageToken.let { // 全配信リストが空、または、次のidがない場合、または、前回と値が同じ場合はnextIdをなしにする
                // For example, a request with token "abc" that gets "abc" back ends paging instead
                // of loading the same page forever.
                if (response.contents.lives.isEmpty() || it.isBlank() || it == pageToken) null else it
            }

            // bcsvrの情報を設定する
            val bcsvrHost = response.bcsvrHost
            val bcsvrPort = response.bcsvrPort
            // Both values must be present; otherwise the listener hears nothing about bcsvr for
            // this page.
            if (bcsvrHost != null && bcsvrPort != null) {
                listener?.onBcsvrReceived(Bcsvr(bcsvrHost, bcsvrPort))
            }

            // 「これから配信」の有無を設定する
            listener?.onHasUpcoming(hasUpcoming = response.contents.hasUpcoming)

            return LoadResult.Page(
                data = response.contents.lives,
                prevKey = null, // prevは取得しない
                nextKey = nextPageToken
            )
        } catch (e: Exception) {
            // This catches the exception thrown from fetchHomeContents on an API error as well as
            // any other failure.
            LoadResult.Error(e.toApiError())
        }
    }

    /**
     * API 通信を行いジャンルリストを取得する
     *
     * @param pageToken 取得するページのトークン
     * @return 全配信リストの Genre, レスポンスが Genre でない場合は null
     */
    private suspend fun fetchHomeContents(pageToken: String?): HomeContentsResponse.Genre? {
        // tabId is fixed per instance, so each tab needs its own source; the token is passed
        // through as given.
        return when (val result = dataSource.fetchHomeContents(tabId, pageToken)) {
            is ApiResult.Success -> {
                val response = result.data
                if (response is HomeContentsResponse.Genre) {
                    response
                } else {
                    AppLogger.logFormatted("HomeContentsResponse is not Genre.")
                    null
                }
            }
            is ApiResult.Error -> throw result.toServerException()
        }
    }

    /**
     * Both callbacks run inside load on every successful page, so they may fire again with the
     * same values.
     */
    interface GenreListener {
        // bcsvrの情報を取得後に呼び出す
        fun onBcsvrReceived(bcsvr: Bcsvr)

        // これから配信が存在するかどうかを返す
        fun onHasUpcoming(hasUpcoming: Boolean)
    }
}
