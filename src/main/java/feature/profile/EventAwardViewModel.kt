/*
 * Builds a paged list of a room's event awards, with a year header wherever the award year
 * changes. On construction, fetchEventAwardPaging launches in viewModelScope and creates a Pager
 * whose source is built from roomId and the LiveRoomApi. It wraps each award, inserts the headers,
 * caches the stream and publishes the flow through uiState. A failure in that launch goes to
 * ExceptionHandler, which logs it and posts to errorMessageState.
 */
package feature.profile

import analytics.AppLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import app.api.LiveRoomApi
import app.livedata.EventLiveData
import jp.obtarel.showroom.data.source.remote.net.value.EventAwardSeparators
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import profile.paging.ProfileEventAwardPagingSource
import java.time.Instant
import java.time.ZoneId
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import androidx.paging.map

class EventAwardViewModel(private val savedStateHandle: SavedStateHandle, private val roomDataSource: LiveRoomApi) :
    ViewModel() {

    private val errorMessageState: EventLiveData<String> = EventLiveData()
    private val mutableUiState = MutableStateFlow(RoomProfileAwardUiState())
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler(this)

    val uiState: StateFlow<RoomProfileAwardUiState> = mutableUiState

    /**
     * Read from saved state on every access, and falls back to -1 when no room id was saved; that
     * value is passed to the paging source as is.
     */
    val roomId: Int
        get() = savedStateHandle.get<Int>(ROOM_ID_KEY) ?: NON_ROOM_ID

    init {
        fetchEventAwardPaging()
    }

    /**
     * Years come from epoch-second timestamps in the device's default time zone, so the same two
     * awards can compare differently on devices in different zones.
     */
    private fun isSameYear(before: Long, after: Long): Boolean {
        return Instant.ofEpochSecond(before).atZone(ZoneId.systemDefault())
            .year == Instant.ofEpochSecond(after).atZone(ZoneId.systemDefault()).year
    }

    private fun formatYear(timeStamp: Long): String {
        return Instant
            .ofEpochSecond(timeStamp)
            .atZone(ZoneId.systemDefault())
            .year
            .toString()
    }

    /**
     * Each call replaces eventAwardPaginatedList with a new cached flow; the factory builds a
     * fresh paging source on every invalidation, reading roomId at that moment.
     */
    fun fetchEventAwardPaging() {
        viewModelScope.launch(
            context = exceptionHandler,
            block = {
                val pagingSource = Pager(
                    config = PagingConfig(
                        pageSize = 1,
                        prefetchDistance = PREFETCH_DISTANCE,
                        enablePlaceholders = false
                    ),
                    pagingSourceFactory = {
                        ProfileEventAwardPagingSource(
                            roomId = roomId,
                            dataSource = roomDataSource
                        )
                    }
                ).flow

                val pagingDataFlow: Flow<PagingData<EventAwardSeparators>> = pagingSource
                    .map { paging ->
                        paging
                            .map { item -> EventAwardSeparators.ItemList(data = item) }
                            .insertSeparators { after, before ->
                                when {
                                    // Under the insertSeparators contract, the first parameter
                                    // (named after) is the earlier item and the second (named
                                    // before) the later one; a null later item marks the end of
                                    // the list, where no header is added.
                                    before == null -> null

                                    // The top of the list always gets a header with the first
                                    // award's year.
                                    after == null -> EventAwardSeparators.ItemSeparator(
                                        year = formatYear(before.data.awardedAt)
                                    )

                                    // Example: awards from 2023, 2023 and 2022 give a "2023"
                                    // header first, nothing between the two 2023 items, and a
                                    // "2022" header before the last one.
                                    !isSameYear(after.data.awardedAt, before.data.awardedAt) ->
                                        EventAwardSeparators.ItemSeparator(year = formatYear(before.data.awardedAt))

                                    else -> null
                                }
                            }
                    }.cachedIn(viewModelScope)

                mutableUiState.update { it.copy(eventAwardPaginatedList = pagingDataFlow) }
            }
        )
    }

    /**
     * Coroutine exception handler
     *
     * Handling exceptions that appear from viewModelScope processing
     *
     * @see [ViewModel.viewModelScope]
     * @see [CoroutineExceptionHandler]
     */
    private class ExceptionHandler(private val viewModel: EventAwardViewModel) :
        AbstractCoroutineContextElement(key = CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        /**
         * Logs the throwable first, then sets errorMessageState so observers learn that an error
         * occurred.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Logging
            AppLogger.logError(throwable = exception)

            // Notify the error
            viewModel.errorMessageState.value = ""
        }
    }

    companion object {

        private const val ROOM_ID_KEY = "arg_room_id"

        private const val NON_ROOM_ID = -1

        /**
         * With a page size of 1, another load starts once access comes within six items of the
         * loaded edge.
         */
        private const val PREFETCH_DISTANCE = 6

    }
}
