/*
 * Builds the mission screen's state for one room and reports outcomes as a queue of events that
 * the UI reads and removes. uiState combines the refreshing flag, the login flag and the use
 * case's tab list. If that pipeline throws, it falls back to an empty-tab state and queues an
 * Error. Login events, reload and reward claims each launch coroutines in viewModelScope that call
 * the repositories. Uncaught failures reach exceptionHandler, which logs them and queues an Error.
 */
package app.mission

import analytics.AppLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LiveCurrentUserRepository
import app.repository.MissionRepository
import app.ui.ext.whileSubscribed
import app.util3.UserHelper
import dailymission.GetMissionTabItemsUseCase
import jp.obtarel.showroom.data.source.remote.net.value.MissionRewardType
import jp.obtarel.showroom.data.toApiError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mission.components.MissionItem2

class MissionViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val missionRepository: MissionRepository,
    private val liveCurrentUserRepository: LiveCurrentUserRepository,
    private val getMissionTabItems: GetMissionTabItemsUseCase,
    private val userHelper: UserHelper
) : ViewModel() {
    /**
     * This is read on each access. A missing room_id throws, and because uiState's initializer
     * reads it, construction fails.
     */
    private val roomId: Int
        get() = requireNotNull(savedStateHandle.get<Int>(KEY_ROOM_ID))

    private val isLoggedIn = MutableStateFlow(userHelper.hasLoginSession)
    private val isRefreshing = MutableStateFlow(false)
    /**
     * The initial value has isLoading true, and the first combined emission replaces it with
     * isLoading false by default. isLoggedIn must stay declared above this, since this initializer
     * reads its value during construction.
     */
    val uiState =
        combine(isRefreshing, isLoggedIn, getMissionTabItems(roomId, true)) {
            refreshing,
                sessionId,
                tabs: List<MissionTabItem>,
            ->
            MissionUiState(
                tabs = tabs,
                isRefreshing = refreshing,
                isLoggedIn = sessionId,
            )
        }.catch {
            // A failure from any combined source lands here: it is logged and queued as an Error,
            // then replaced by an empty-tab state that keeps the login flag.
            AppLogger.logError(it)
            addMessage(MissionEvent.Error(it.toApiError()))
            emit(MissionUiState(isLoggedIn = isLoggedIn.value))
        }.stateIn(
            scope = viewModelScope,
            started = whileSubscribed(),
            MissionUiState(isLoading = true, isLoggedIn = isLoggedIn.value)
        )

    private val messagesState = MutableStateFlow<List<MissionEvent>>(emptyList())
    val messages: StateFlow<List<MissionEvent>> = messagesState.asStateFlow()

    private val exceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            AppLogger.logError(throwable)
            addMessage(MissionEvent.Error(throwable.toApiError()))
        }

    init {
        viewModelScope.launch(exceptionHandler) {
            userHelper.loginEventsFlow.collect {
                isLoggedIn.value = userHelper.hasLoginSession
                try {
                    missionRepository.getMissionGenres(roomId, true).first()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    AppLogger.logError(e)
                    addMessage(MissionEvent.Error(e.toApiError()))
                }
            }
        }
    }

    private fun addMessage(message: MissionEvent) {
        messagesState.update { it + message }
    }

    /**
     * Only the first equal element is removed, so two RewardReceived events with the same itemId
     * need two calls.
     */
    fun removeMessage(message: MissionEvent) {
        messagesState.update { it - message }
    }

    fun receiveReward(
        item: MissionItem2
    ) {
        viewModelScope.launch(exceptionHandler) {
            val reward =
                try {
                    missionRepository
                        .receiveMission(item.missionId)
                } catch (e: IllegalStateException) {
                    return@launch
                }
            addMessage(MissionEvent.RewardReceived(item.id))
            // Only SG or GIFT rewards reload the current user for the room.
            if (reward.receivedRewardTypes.any {
                    it == MissionRewardType.SG || it == MissionRewardType.GIFT
                }
            ) {
                liveCurrentUserRepository.loadCurrentUser(roomId)
            }
        }
    }

    /**
     * With the default of 1000, isRefreshing stays true for one more second after the fetch, even
     * if the fetch throws.
     */
    fun reload(delayMillis: Long = 1000) {
        viewModelScope.launch(exceptionHandler) {
            isRefreshing.update { true }
            try {
                missionRepository.getMissionGenres(roomId, true).first()
            } finally {
                // Keep the refreshing state a little longer before clearing it
                delay(delayMillis)
                isRefreshing.update { false }
            }
        }
    }

    companion object {
        private const val KEY_ROOM_ID = "room_id"
    }
}
