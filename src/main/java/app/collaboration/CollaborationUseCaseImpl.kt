/*
 * Turns incoming menu actions for a broadcast room's collaboration screen into result actions on
 * one shared flow. handle is the entry point: it checks the room state and sends each action to a
 * private step, and every step emits to the flow that observeEvents exposes. Repository-backed
 * steps first emit a start or refresh marker, then the loaded data, or an Error built from the
 * failure; cancellation is rethrown instead of being reported. The badge store is shared state:
 * loading received rooms records their ids, and some tab steps call checkedAll, which changes the
 * badge number sent with later results.
 */
package app.collaboration

import app.battle.BroadcastRoomCommonState
import app.battle.RoomCommonStateHolder
import app.collaboration.action.MenuAction as RoomAction
import app.collaboration.intent.MenuAction
import app.util3.CollaborationBadgeStore
import restriction.AgeCategory
import restriction.ViewingRestriction
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationHistoryRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationReceivedRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRepository
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationSearchRoom
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationTab
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationUseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.CancellationException

/**
 * repository serves the lists, search, apply and delete calls, while collaborationRepository is
 * used only for the per-room info lookup in select.
 */
internal class CollaborationUseCaseImpl(
    private val repository: CollaborationRepository,
    private val collaborationRepository: CollaborationRepository
) : CollaborationUseCase {
    /**
     * Refers to one shared store instead of creating one here, so badge state outlives this
     * instance and is shared with any other code that uses the same store.
     */
    private val settings = CollaborationBadgeStore

    /**
     * There is no replay, so a collector sees only what is emitted after it subscribes, and an
     * emit with no collector returns at once and the value is lost. With collectors present, emit
     * suspends only once 64 values are waiting on the slowest one.
     */
    private val events = MutableSharedFlow<MenuAction>(extraBufferCapacity = 64)

    override fun observeEvents(): Flow<MenuAction> = events

    override suspend fun handle(action: RoomAction, base: RoomCommonStateHolder) {
        // Only broadcast room state is handled; for any other state every action is ignored and
        // nothing is emitted.
        val baseState = base as? BroadcastRoomCommonState ?: return
        when (action) {
            RoomAction.OnViewCreated -> {
                // Age category and viewing restriction come from the logged-in user's state and
                // are passed unchanged into LoadedInitial.
                loadInitial(
                    baseState.base.loginUser.ageCategory,
                    baseState.base.viewingRestrictionStatus
                )
            }

            is RoomAction.SelectTab -> {
                selectTab(action.selectedTab)
            }

            is RoomAction.Search -> {
                search(action.word)
            }

            is RoomAction.Refresh -> {
                refresh(action.selectedTab, action.word)
            }

            is RoomAction.ApplyRoom -> {
                apply(action.roomId)
            }

            is RoomAction.DeleteApplication -> {
                deleteInvitation(action.roomId, action.inviteId)
            }

            is RoomAction.SelectRoom -> {
                select(action.room)
            }

            is RoomAction.Dismiss -> {
                emitStart()
            }

            is RoomAction.Initialize -> {
                emitIdle()
            }

            RoomAction.OnDisposed -> {
                emitReady()
            }

            is RoomAction.ClosedBottomSheet -> {
                clearSelection()
            }

            is RoomAction.ErrorMessageShown -> {
                emitEmpty()
            }

            is RoomAction.SuccessMessageShown -> {
                emitStop()
            }
        }
    }

    private suspend fun loadInitial(
        ageCategory: AgeCategory,
        viewingRestriction: ViewingRestriction
    ): Unit = coroutineScope {
        events.emit(MenuAction.StartApi)
        // The inner coroutineScope keeps a failed fetch inside runCatching: it cancels the sibling
        // fetches and rethrows here, instead of failing the caller's scope.
        runCatching { coroutineScope {
            // The three fetches run at the same time, so the wait is about as long as the slowest
            // one rather than the sum of all three.
            val recommendListDeferred = async { repository.fetchRecommendList() }
            val receivedListDeferred = async { repository.fetchReceivedRooms() }
            val historyDeferred = async { repository.fetchHistoryRooms() }
            // The received list is awaited first so that the store records its ids before
            // getBadgeNumber is read below. Awaiting it again later returns the same list without
            // fetching twice.
            val roomIds = receivedListDeferred.await().map { it.roomID }
            settings.receivedCollaboration(roomIds)
            val recommendList = recommendListDeferred.await()
            val receivedList = receivedListDeferred.await()
            val history = historyDeferred.await()
            events.emit(
                MenuAction.LoadedInitial(
                    recommendList,
                    receivedList,
                    history,
                    ageCategory,
                    viewingRestriction,
                    settings.getBadgeNumber()
                )
            )
        } }.onFailure { e ->
            val err: Throwable = when (e) {
                is CancellationException -> throw e
                else -> e
            }
            // Only failures other than cancellation reach this point, because cancellation was
            // rethrown above.
            events.emit(MenuAction.Error(err.toApiError()))
        }
    }

    private suspend fun refresh(
        tab: CollaborationTab,
        word: String
    ): Unit = coroutineScope {
        events.emit(MenuAction.Refresh)
        // Only the branch for the given tab fetches; each branch emits its own loaded action.
        runCatching { coroutineScope {
            when (tab) {
                CollaborationTab.SEARCH -> {
                    val recommendListDeferred = async { repository.fetchRecommendList() }
                    val searchListDeferred = async {
                        // The search word is passed as given, with the same paging arguments that
                        // search uses.
                        repository.fetchSearchResult(word, 0, 50)
                    }
                    events.emit(
                        MenuAction.LoadedSearch(
                            recommendListDeferred.await(), searchListDeferred.await()
                        )
                    )
                }

                CollaborationTab.RECEIVED_LIST -> {
                    val receivedList = repository.fetchReceivedRooms()
                    // checkedAll runs only after the fetch succeeds and before getBadgeNumber, so
                    // the badge number sent reflects the rooms after they are marked.
                    settings.checkedAll()
                    events.emit(MenuAction.LoadedReceived(receivedList, settings.getBadgeNumber()))
                }

                CollaborationTab.HISTORY -> {
                    val historyList = repository.fetchHistoryRooms()
                    events.emit(MenuAction.LoadedHistory(historyList))
                }
            }
        } }.onFailure { e ->
            val err: Throwable = when (e) {
                is CancellationException -> throw e
                else -> e
            }
            events.emit(MenuAction.Error(err.toApiError()))
        }
    }

    private suspend fun search(word: String) {
        events.emit(MenuAction.StartApi)
        // A single sequential call needs no inner scope; a thrown failure is caught directly by
        // runCatching.
        runCatching {
            val searchList = repository.fetchSearchResult(word, 0, 50)
            events.emit(MenuAction.SearchRoom(searchList))
        }.onFailure { e ->
            val err: Throwable = when (e) {
                is CancellationException -> throw e
                else -> e
            }
            events.emit(MenuAction.Error(err.toApiError()))
        }
    }

    private suspend fun apply(roomId: Int) {
        events.emit(MenuAction.StartApi)
        runCatching {
            // The order is apply, then ApplyRoom, then a history reload. If the reload fails,
            // ApplyRoom has already been emitted and an Error follows it.
            repository.apply(roomId)
            events.emit(MenuAction.ApplyRoom(roomId))
            val historyList = repository.fetchHistoryRooms()
            events.emit(MenuAction.LoadedHistory(historyList))
        }.onFailure { e ->
            val err:Throwable = when(e){
                is CancellationException->throw e
                else->e
            }
            events.emit(MenuAction.Error(err.toApiError()))
        }
    }

    private suspend fun select(room: CollaborationRoom) {
        // A failed lookup does not stop the view from opening; the grade image and medal list fall
        // back to blank defaults.
        val roomInfo = runCatching {
            collaborationRepository.getCollaborationRoomInfo(room.roomID)
        }.getOrNull()
        val showGradeImage = roomInfo?.showGradeImage ?: ""
        val roomMedalImageList = roomInfo?.roomMedalImageList ?: emptyList()
        val next:MenuAction? = when (room) {
            is CollaborationSearchRoom -> {
                MenuAction.ShowCollaborationApplyView(
                    room,
                    showGradeImage,
                    roomMedalImageList
                )
            }

            is CollaborationReceivedRoom -> {
                MenuAction.ShowCollaborationApproveView(
                    room,
                    showGradeImage,
                    roomMedalImageList
                )
            }

            is CollaborationHistoryRoom -> {
                // A pending history entry opens the reject view with its auto-cancel time, and any
                // other status reuses the apply view.
                when (room.inviteStatus) {
                    CollaborationHistoryRoom.InviteStatus.PENDING -> MenuAction.ShowCollaborationRejectView(
                        room,
                        showGradeImage,
                        roomMedalImageList,
                        room.invitationAutoCancelTime
                    )

                    else -> MenuAction.ShowCollaborationApplyView(
                        room,
                        showGradeImage,
                        roomMedalImageList
                    )
                }
            }
            else -> {
                // Other room types produce no action, so nothing is emitted.
                null
            }
        }
        if(next !=null){
            events.emit(next)
        }
    }

    private suspend fun deleteInvitation(roomId: Int, inviteId: Int) {
        events.emit(MenuAction.StartApi)
        runCatching {
            // The delete call uses inviteId, while the emitted event and the later history reload
            // identify the room by roomId.
            repository.deleteApplication(inviteId)
            events.emit(MenuAction.DeleteApplication(roomId))
            val historyList = repository.fetchHistoryRooms()
            events.emit(MenuAction.LoadedHistory(historyList))
        }.onFailure { e ->
            val err:Throwable = when(e){
                is CancellationException->throw e
                else->e
            }
            events.emit(MenuAction.Error(err.toApiError()))
        }
    }

    private suspend fun selectTab(selectedTab: CollaborationTab) {
        // Choosing the search or history tab marks everything checked. Choosing the received tab
        // leaves the store unchanged here.
        if (selectedTab != CollaborationTab.RECEIVED_LIST) {
            settings.checkedAll()
        }
        events.emit(MenuAction.SelectTab(selectedTab))
    }

    private suspend fun clearSelection() {
        events.emit(MenuAction.ClosedBottomSheet)
    }
    /**
     * These helpers call no repository and each emits one fixed action: Dismiss leads to
     * Placeholder, Initialize to Empty, ErrorMessageShown and SuccessMessageShown to actions of
     * the same name, and OnDisposed to OnDisposed.
     */
    private suspend fun emitStart(){
        events.emit(MenuAction.Placeholder)
    }
    private suspend fun emitStop(){
        events.emit( MenuAction.SuccessMessageShown)
    }
    private suspend fun emitIdle(){
        events.emit(MenuAction.Empty)
    }
    private suspend fun emitEmpty(){
        events.emit(MenuAction.ErrorMessageShown)
    }
    private suspend fun emitReady(){
        events.emit(MenuAction.OnDisposed)
    }
}
