/*
 * Backs a room's past-event screen by paging that room's past events, tracking which event ids
 * count as favorites, and merging both with the room's profile into one UI state. The paging
 * source reports each loaded list through eventListener, which resets the local favorite sets and
 * stores the server's favorites and total count. The favorite repository's add and delete streams
 * and a fetched event detail then adjust that set. Failures in launched work go through
 * exceptionHandler into uiState as an Error.
 */
package pastevent

import analytics.AppLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.SavedStateHandle
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.api.EventApi
import app.api.SortType
import app.repository.EventRepository
import app.repository.FavoriteEventRepository
import app.util3.UserHelper
import event.past.paging.PastEventListPagingSource
import event.past.paging.PastEventListPagingSource.PastEventListener
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.PastEventList
import jp.obtarel.showroom.data.source.remote.net.value.asExpectedEvent
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class PastEventViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val pastEventRepository: EventRepository,
    private val favoriteEventRepository: FavoriteEventRepository,
    private val userHelper: UserHelper,
    private val eventDataSource: EventApi,
    liveDataStore: LiveDataStore
) : ViewModel() {
    /**
     * One-shot states for the screen; resetUiState sets Idle again once the screen has handled
     * FavoriteLimitReached or Error.
     */
    sealed class UiState {
        object Idle : UiState()
        object FavoriteLimitReached : UiState()
        data class Error(val apiError: ApiError) : UiState()
    }

    private val expectedEventState = MutableStateFlow<Event.ExpectedEvent?>(null)

    private val favoriteIdsState = MutableStateFlow<Set<Int>>(emptySet())
    private val deletedIdsState = MutableStateFlow<Set<Int>>(emptySet())
    private val expectedEventsState = MutableStateFlow<List<Event.ExpectedEvent>>(emptyList())

    /**
     * The set is the server favorites plus ids added locally, minus ids deleted locally, and then
     * the fetched detail's isFavorite overrides its own id. For example, server {1,2}, added {3}
     * and deleted {2} give {1,3}, and a detail for 3 with isFavorite false leaves {1}.
     */
    private val favoriteIdList = combine(expectedEventsState, favoriteIdsState, deletedIdsState, expectedEventState) { events, vars, deletedIds, eventState ->
        (events.map { it.eventId }.toSet() + vars - deletedIds).toMutableSet().apply {
            // 詳細取得したイベントのisFavorite値をfavoriteIdListに反映
            // is_favoriteがtrueの場合はFAVORITEにAdding
            // falseの場合はFAVORITEからDeleting
            when(eventState?.isFavorite) {
                true    -> add(eventState.eventId)
                false   -> remove(eventState.eventId)
                null    -> {}
            }
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = emptySet(),
    )

    private val sortTypeState = MutableStateFlow(SortType.DEFAULT)

    private val totalEntriesState = MutableStateFlow(0)

    private val uiStateFlow = MutableStateFlow<UiState>(UiState.Idle)
    val uiState = uiStateFlow.asStateFlow()

    /**
     * Emits nothing until the profile flow gives a non-null profile, because filterNotNull holds
     * back the combine; until then collectors see the default PastEventUiState.
     */
    val pastEventUiState = combine(
        sortTypeState,
        expectedEventState,
        totalEntriesState,
        favoriteIdList,
        liveDataStore.getProfileFlow().filterNotNull()
    ) { sortType, expectedEvent, totalEntries, favIdList, pro  ->
        PastEventUiState(
            // 自分のプロフィールを表示した場合のみtrue
            isOwner = userHelper.isRoomOwnerOf(this.roomId),
            totalEntries = totalEntries,
            currentSortType = sortType,
            favoriteEventIdList = favIdList,
            pastEventDetail = expectedEvent,
            roomId = this.roomId,
            liveId = pro.live_id
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = PastEventUiState()
    )

    /**
     * Runs on every page load, so the server list replaces any local add or delete made before the
     * reload.
     */
    private val eventListener = object : PastEventListener {
        override fun onPastEventsLoaded(pastEventList: PastEventList) {
            // イベント配列が取得された場合

            // isFavoriteがlocalでサーバーと値が差が出た場合
            // 最新のfavoriteelist反映のために追加
            // Fetchする度にクリアされるように
            favoriteIdsState.update { emptySet() }
            deletedIdsState.update { emptySet() }

            // A null favoriteEvents list, or events that map to null, yields an empty list rather
            // than an error.
            expectedEventsState.update {
                pastEventList.favoriteEvents?.mapNotNull(Event::asExpectedEvent) ?: listOf()
            }

            totalEntriesState.update { pastEventList.totalEntries }
        }
    }

    // sortTypeが変わる度にPagerを作り直し、結果はviewModelScopeでキャッシュ
    @OptIn(ExperimentalCoroutinesApi::class)
    val pages: Flow<PagingData<Event.ExpectedEvent>> = sortTypeState.flatMapLatest { sortType ->
        Pager(
                config = PagingConfig(pageSize = 30, prefetchDistance = 1),
                pagingSourceFactory = {
                    PastEventListPagingSource(roomId = this.roomId, dataSource = eventDataSource, sortType = sortType, listener = this.eventListener)
                },
        ).flow
    }.cachedIn(viewModelScope)

    /**
     * Every launch in this class uses this handler, so a failed call logs the exception and shows
     * an Error state instead of crashing the scope.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            uiStateFlow.update { UiState.Error(exception.toApiError()) }
        }
    }

    /**
     * The two collectors keep the added and deleted sets disjoint: posting an id removes it from
     * deleted, and deleting an id removes it from added.
     */
    init {
        viewModelScope.launch(exceptionHandler) {
            launch {
                // FAVORITEに追加した場合、favoriteIdsStateに追加
                favoriteEventRepository.getPostedEventIds().collect { eventId ->
                    favoriteIdsState.update { it + eventId }
                    deletedIdsState.update { it - eventId }
                }
            }
            launch {
                // FAVORITEから削除場合、favoriteIdsStateから削除
                favoriteEventRepository.getDeletedEventIds().collect { eventId ->
                    favoriteIdsState.update { it - eventId }
                    deletedIdsState.update { it + eventId }
                }
            }
        }
    }

    fun resetUiState() {
        uiStateFlow.update { UiState.Idle }
    }

    /**
     * favorite除く
     */
    fun unFavoriteEvent(eventId: Int) {
        // The favorite set changes only when the repository emits the id on its deleted stream,
        // not directly here.
        viewModelScope.launch(exceptionHandler) {
            favoriteEventRepository.deleteFavoriteEvent(eventId)
        }
    }

    /**
     * A new sort type makes pages drop the current Pager and build a new one, so paging restarts
     * from the first page.
     */
    fun setSortType(sortType: SortType) {
        sortTypeState.update { sortType }
    }

    fun clearExpectedEvent() {
        this.expectedEventState.update { null }
    }

    /**
     * eventFavorite
     */
    fun favoriteEvent(eventId: Int) {
        viewModelScope.launch(exceptionHandler) {
            // The limit is three favorites: with two, the post goes ahead, and with three, the
            // screen gets FavoriteLimitReached. favoriteIdList updates only while it has a
            // collector, such as one of pastEventUiState, so the count is the last value
            // collected.
            if (this@PastEventViewModel.favoriteIdList.value.size < 3) {
                favoriteEventRepository.postFavoriteEvent(eventId)
            } else {
                uiStateFlow.update { UiState.FavoriteLimitReached }
            }
        }
    }

    /**
     * StateFlowを更新してEvent Detailを提供
     */
    fun fetchPastEventDetail(eventId: Int) {
        // Collects the repository stream for as long as viewModelScope lives, so later emissions
        // keep updating the detail. A null event clears it, just as clearExpectedEvent does.
        viewModelScope.launch(exceptionHandler) {
            pastEventRepository.getEventStream(roomId, eventId).collect { event ->
                expectedEventState.update { event?.asExpectedEvent() }
            }
        }
    }

    /**
     * Read by the paging source factory and by each UI state update, and throws if the saved state
     * has no "arg_room_id".
     */
    val roomId: Int
        get() = requireNotNull(savedStateHandle.get<Int>("arg_room_id"))

    companion object
}
