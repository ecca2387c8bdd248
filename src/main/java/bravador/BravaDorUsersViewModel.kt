/*
 * Builds the state for a screen listing the users of the room's current support entry. Support
 * changes from the live data store trigger a repository refresh. They are then combined with the
 * repository's observed users and the room profile into one UI state. Failures in the shared flows
 * are logged and published on a separate error state, which stays set until resetState clears it.
 */
package bravador

import analytics.AppLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.Support
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import app.repository.VelbeFenRepository
import app.ui.ext.whileSubscribed
import app.util3.UserHelper

class BravaDorUsersViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val velbeFenRepository: VelbeFenRepository,
    private val userHelper: UserHelper,
    liveDataStore: LiveDataStore,
) : ViewModel() {

    /**
     * Read from the saved arguments on every access; throws IllegalArgumentException if the
     * argument is missing.
     */
    val roomId: Int
        get() = requireNotNull(savedStateHandle.get<Int>("arg_room_id"))

    /**
     * Catches failures from coroutines started in scope, including the collection of both shared
     * flows. The failure becomes an Error that the screen sees through state.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        AppLogger.logError(exception)
        _state.update {
            UiState.Error(exception.toApiError())
        }
    }
    /**
     * Reuses the job of viewModelScope, so sharing stops when the view model is cleared; only the
     * error handler is added.
     */
    private val scope = CoroutineScope(viewModelScope.coroutineContext + exceptionHandler)

    /**
     * Only a change of supportId passes the distinct check, so each new id triggers one refresh.
     * The pairs null to null and null to a support without one count as equal. flatMapLatest drops
     * the previous inner flow on a new id.
     */
    private val support: StateFlow<Support?> = liveDataStore.eventAndSupportFlow
        .distinctUntilChanged { old, new -> old?.support?.supportId == new?.support?.supportId }
        .flatMapLatest { eventAndSupport ->
            if (eventAndSupport?.support != null) {
                // The refresh is requested before the support is emitted, for the id that just
                // changed.
                velbeFenRepository.updateSupportUser(roomId, eventAndSupport.support.supportId)
            }
            flow {
                emit(eventAndSupport?.support)
            }
        }.stateIn(scope, whileSubscribed(), null)

    val uiState: StateFlow<BravaDorUsersUiState> =
        combine(
            support,
            velbeFenRepository.observeVelbeFen(),
            liveDataStore.profileFlow.filterNotNull(),
        ) { currentSupport, velbeFenWithSupportId, profile ->
            val velbeFen = velbeFenWithSupportId.second
            BravaDorUsersUiState(
                // The fetched users replace the support's list only when they belong to that support
                support = if (currentSupport != null && velbeFenWithSupportId.first == currentSupport.supportId) {
                    currentSupport.copy(velbeFen = velbeFen?.velbeFen.orEmpty())
                } else {
                    currentSupport
                },
                me = velbeFen?.me,
                isLoading = false,
                roomThumbnail = profile.image ?: "",
                roomThumbnailSquare = profile.image_square.takeIf { it.isNullOrBlank().not() },
                isOwner = userHelper.isRoomOwnerOf(roomId),
            )
        }.stateIn(
            scope, whileSubscribed(), BravaDorUsersUiState(
                isLoading = true,
                isOwner = userHelper.isRoomOwnerOf(roomId),
            )
        )

    /**
     * Stays Error until resetState is called, independently of uiState.
     */
    private val _state = MutableStateFlow<UiState>(UiState.Idle)
    val state: StateFlow<UiState> = _state.asStateFlow()

    companion object {}

    sealed class UiState {
        data class Error(val apiError: ApiError) : UiState()
        object Idle : UiState()
    }

    fun resetState() {
        _state.update {
            UiState.Idle
        }
    }
}
