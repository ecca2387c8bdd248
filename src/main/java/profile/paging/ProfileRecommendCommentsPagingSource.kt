/*
 * Loads a room's recommend comments for the Paging library from the live room API, one page per
 * call, counting pages from 0. Success yields a page keyed by its neighbours' numbers, and an API
 * error result becomes a server exception. Any thrown exception is returned as a network error
 * without being logged.
 */
package profile.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.LiveRoomApi
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.data.source.remote.net.value.RecommendComment

/**
 * Paging source for a room's recommend comments
 */
class ProfileRecommendCommentsPagingSource(
    private val roomId: Int,
    private val dataSource: LiveRoomApi
) : PagingSource<Int, RecommendComment>() {

    // The anchor is an item index; its page's own key is one past prevKey or one before nextKey.
    override fun getRefreshKey(state: PagingState<Int, RecommendComment>) = state.anchorPosition
        ?.let { state.closestPageToPosition(it) }
        ?.let { it.prevKey?.plus(1) ?: it.nextKey?.minus(1) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RecommendComment> {
        try {
            //start Page is 0
            val page = params.key ?: 0
            val result = dataSource.fetchProfileRecommendComments(roomId, page = page)
            return when (result) {
                is ApiResult.Success -> {
                    // Example: page 0 gives prevKey null and nextKey 1 if comments came back,
                    // while an empty list at any page sets nextKey null, so no further page is
                    // requested.
                    LoadResult.Page(
                        data = result.data.recommend_comments,
                        prevKey = if (page == 0) null else page - 1,
                        nextKey = if (result.data.recommend_comments.isNotEmpty()) page + 1 else null
                    )
                }
                is ApiResult.Error -> {
                    LoadResult.Error(result.toServerException())
                }
            }
        } catch (e: Exception) {
            return LoadResult.Error(ApiError.NetworkException(e))
        }
    }
}
