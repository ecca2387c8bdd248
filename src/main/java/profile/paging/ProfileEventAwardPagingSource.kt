/*
 * Loads a room's event awards for the Paging library from the live room API, one 1-based page per
 * call. A successful response becomes a page linked to its neighbours by page number. An API error
 * result is turned into a server exception. Any thrown exception is logged and returned as a
 * network error instead of propagating.
 */
package profile.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.LiveRoomApi
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.data.source.remote.net.value.EventAward
import analytics.AppLogger

/**
 * Paging source for a room's event awards
 */
class ProfileEventAwardPagingSource(
    private val roomId: Int,
    private val dataSource: LiveRoomApi
) : PagingSource<Int, EventAward>() {

    // The anchor is an item index; its page's own key is one past prevKey or one before nextKey.
    override fun getRefreshKey(state: PagingState<Int, EventAward>) = state.anchorPosition
        ?.let { state.closestPageToPosition(it) }
        ?.let { it.prevKey?.plus(1) ?: it.nextKey?.minus(1) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EventAward> {
        try {
            // start page is 1
            val page = params.key ?: 1
            val result = dataSource.fetchEventAward(roomId, page = page)
            return when (result) {
                is ApiResult.Success -> {
                    // Example: page 3 with awards gives prevKey 2 and nextKey 4, while an empty
                    // page 3 gives nextKey null, which ends appending.
                    LoadResult.Page(
                        data = result.data.eventAwards,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (result.data.eventAwards.isNotEmpty()) page + 1 else null
                    )
                }
                is ApiResult.Error -> {
                    LoadResult.Error(result.toServerException())
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
            return LoadResult.Error(ApiError.NetworkException(e))
        }
    }
}
