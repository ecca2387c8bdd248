/*
 * Loads a room's past events for the Paging library, one API page per load, with pages numbered
 * from 1. Each successful response goes first to the optional listener and is then mapped to
 * ExpectedEvent items. API errors and thrown exceptions both end as LoadResult.Error instead of
 * propagating.
 */
package event.past.paging

import app.api.EventApi
import app.api.SortType
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.PastEventList
import jp.obtarel.showroom.data.source.remote.net.value.asExpectedEvent
import jp.obtarel.showroom.data.toServerException
import androidx.paging.PagingSource
import androidx.paging.PagingState
class PastEventListPagingSource(
    private val roomId: Int,
    private val dataSource: EventApi,
    private val sortType: SortType,
    private val listener: PastEventListener? = null,
) : PagingSource<Int, Event.ExpectedEvent>() {

    interface PastEventListener {
        fun onPastEventsLoaded(pastEventList: PastEventList)
    }

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, Event.ExpectedEvent> {
        return try {
            // A null key means the first load or a refresh, so loading starts at page 1.
            val page = params.key ?: 1
            when (val result = dataSource.fetchPastEvents(roomId, sortType, null, page)) {
                is ApiResult.Success -> {
                    val pastEventList = result.data

                    listener?.onPastEventsLoaded(pastEventList)

                    // Favorites come before the regular events only on page 1 with
                    // SortType.DEFAULT. Page 2, any other sort, or a null favorites list adds
                    // none.
                    val favoriteEvents =
                        if (page == 1 && sortType == SortType.DEFAULT) pastEventList.favoriteEvents?.mapNotNull { it.asExpectedEvent() }
                            ?: listOf() else listOf()
                    val events = pastEventList.events.mapNotNull { it.asExpectedEvent() }
                    // prevKey is always null, and the server's nextPage becomes nextKey, so a null
                    // nextPage stops appending.
                    PagingSource.LoadResult.Page(
                        favoriteEvents + events,
                        null,
                        pastEventList.nextPage
                    )
                }
                is ApiResult.Error -> {
                    PagingSource.LoadResult.Error(result.toServerException())
                }
            }
        } catch (e: Exception) {
            // Exceptions from the fetch, the listener or the mapping are all wrapped as a network
            // error.
            PagingSource.LoadResult.Error(ApiError.NetworkException(e))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Event.ExpectedEvent>): Int? {
        // load gives no page a prevKey, so a refresh starts again from page 1; a later page could
        // not scroll back to the ones above it.
        return null
    }

}
