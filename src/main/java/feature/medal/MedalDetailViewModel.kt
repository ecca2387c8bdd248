/*
 * Loads the medals worn in a room or by a user and exposes them as Compose state. The init block
 * first starts collecting the repository's medals flow and only then triggers a fetch. Fetch
 * results are not assigned here, so the state becomes Success only through that flow. Any thrown
 * error is logged and sets the state to Loading.
 */
package feature.medal

import analytics.AppLogger
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.MedalRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MedalDetailViewModel(
    val savedStateHandle: SavedStateHandle,
    private val medalRepository: MedalRepository
) : ViewModel() {

    val roomId: Int
        get() = savedStateHandle.get<Int>("room_id") ?: -1

    val userId: Int
        get() = savedStateHandle.get<Int>("user_id") ?: -1

    val medalState = mutableStateOf<MedalState>(MedalState.Empty)

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        AppLogger.logError(exception)
        medalState.value = MedalState.Loading
    }

    init {
        viewModelScope.launch(exceptionHandler) {
            medalRepository.medals.collect {
                medalState.value = MedalState.Success(medalList = it.wearingMedals)
            }
        }
        loadMedals()
    }

    fun loadMedals() {
        viewModelScope.launch(exceptionHandler) {
            medalState.value = MedalState.Empty
            // The room id wins over the user id: roomId 5 with userId 7 fetches room 5. With both
            // at -1 nothing is fetched and the state becomes Loading.
            when {
                roomId > 0 -> medalRepository.fetchRoomMedal(roomId)
                userId > 0 -> medalRepository.fetchUserMedal(userId)
                else -> medalState.value = MedalState.Loading
            }
        }
    }

    fun refresh() {
        loadMedals()
    }

    companion object
}
