/*
 * Feeds the Paging library with a room's fan users for one year-month. Page keys are zero-based
 * page numbers, and each page asks the repository for DEFAULT_LOAD_SIZE users at offset key times
 * that size. For example, key 2 requests 50 users from offset 100. Failures come back as
 * LoadResult.Error rather than being thrown.
 */
package ralvador

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.repository.JallaTecRepository
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecUser
import jp.obtarel.showroom.data.toServerException

class RalvaDorPagingSource(
    private val roomId: Int,
    private val yearMonth: Int,
    private val repository: JallaTecRepository,
) : PagingSource<Int, JallaTecUser>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, JallaTecUser> {
        return try {
            // A null key marks the initial load, which starts at page 0.
            val currentPage = params.key ?: 0

            // Paging stops only when a page comes back empty, so a short final page still leads to
            // one more request.
            when (val result = repository.fetchFanUsers(
                roomId = roomId,
                ym = yearMonth,
                limit = DEFAULT_LOAD_SIZE,
                offset = currentPage * DEFAULT_LOAD_SIZE,
            )) {
                is ApiResult.Success -> LoadResult.Page(
                    data = result.data.users,
                    prevKey = if (currentPage == 0) null else currentPage - 1,
                    nextKey = if (result.data.users.isEmpty()) null else currentPage + 1
                )
                is ApiResult.Error -> {
                    // Error results become server exceptions, while anything thrown is caught
                    // below and wrapped as a network exception.
                    LoadResult.Error(
                        throwable = result.toServerException()
                    )
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(
                throwable = ApiError.NetworkException(e)
            )
        }
    }

    override fun getRefreshKey(state: PagingState<Int, JallaTecUser>): Int? {
        // page key of the page nearest to the most recently accessed position (anchorPosition)
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // If the anchor page has prevKey 2, it is page 3 and refresh reloads 3. On the first
            // page prevKey is null, so nextKey 1 minus 1 gives 0.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    companion object {
        /**
         * Serves as both the limit and the offset multiplier, so each key maps to a fixed slice.
         */
        const val DEFAULT_LOAD_SIZE: Int = 50
    }
}
