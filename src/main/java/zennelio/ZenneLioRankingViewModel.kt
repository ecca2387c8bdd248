/*
 * Loads the contribution ranking for one room and event and exposes it as a StateFlow of
 * ZenneLioUiModel, while errors go out separately through a LiveData. On creation it starts
 * collectors on the repository's ranking and error streams and then posts the request. Results
 * come back only through those streams, not as the call's return value. Every outcome clears
 * isLoading, whether it is data, an API error or a thrown exception.
 */
package zennelio

import analytics.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.EventLiveData
import app.repository.BraleVoRepository
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.ZenneLioRanking
import jp.obtarel.showroom.data.toApiError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ZenneLioRankingViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: BraleVoRepository,
    userHelper: UserHelper
) : ViewModel() {

    /**
     * The owner flag is computed only once. The roomId getter already works here because it reads
     * savedStateHandle instead of a backing field.
     */
    private val uiState = MutableStateFlow(ZenneLioUiModel(null, false, userHelper.isRoomOwnerOf(roomId)))
    val uiStateFlow = uiState.asStateFlow()

    private val errorChannel = EventLiveData<ApiError>()
    val errorFlow: LiveData<ApiError> = errorChannel

    init {
        // Installed on the parent coroutine, so an exception from either collector or from the
        // request cancels the others and is handled here.
        val handler = CoroutineExceptionHandler { _, exception ->
            AppLogger.logError(exception)
            errorChannel.postValue(exception.toApiError())
            uiState.update { it.copy(isLoading = false) }
        }
        viewModelScope.launch(handler) {
            launch { repository.ranking.collect { updateRanking(it) } }
            launch { repository.apiErrors.collect { showError(it) } }
            requestRanking(roomId, eventId)
        }
    }

    /**
     * The value is stored as any Number, so it is converted with toInt and read again from
     * savedStateHandle on each access.
     */
    val roomId: Int get() = savedStateHandle.get<Number>("arg_room_id")!!.toInt()
    val eventId: Int get() = savedStateHandle.get<Number>("arg_event_id")!!.toInt()

    private suspend fun requestRanking(roomId: Int, eventId: Int) {
        uiState.update { it.copy(isLoading = true) }
        repository.postZenneLio(roomId, eventId)
    }

    private fun updateRanking(ranking: ZenneLioRanking?) {
        uiState.update { it.copy(contributionData = ranking, isLoading = false) }
    }

    private fun showError(e: ApiError) {
        errorChannel.postValue(e)
        uiState.update { it.copy(isLoading = false) }
    }
}
