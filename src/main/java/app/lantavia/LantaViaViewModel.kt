/*
 * Keeps a screen's LantaVia in step with ThemeRepository. The init block subscribes to
 * repository.liverThemes and copies each emitted value into uiModel, then asks the repository to
 * fetch the theme for roomId. Posting goes through the repository and ends in UiState.Saved.
 * Failures in launches that use the exception handler become UiState.Error, which observers read
 * from state.
 */
package app.lantavia

import analytics.AppLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ThemeRepository
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toApiError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LantaViaViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: ThemeRepository,
) : ViewModel() {

    companion object

    private val mutableUiModel = MutableStateFlow(LantaViaUiModel())
    val uiModel = mutableUiModel.asStateFlow()

    private val mutableState = MutableStateFlow<UiState>(UiState.Idle)
    val state = mutableState.asStateFlow()

    /**
     * Attached to the fetch and post launches: an uncaught failure is logged and published as
     * UiState.Error, and that coroutine stops before any later step.
     */
    private val scope = CoroutineExceptionHandler { _, cause ->
        AppLogger.logError(cause)
        mutableState.update {
            UiState.Error(cause.toApiError())
        }
    }

    // Read from the saved state on every access; defaults to 0 when absent.
    val roomId: Int
        get() = savedStateHandle.get<Int>("arg_room_id") ?: 0

    init {
        viewModelScope.launch {
            launch {
                // Each emitted theme replaces the whole LantaVia in the current model through
                // withTheme.
                repository.liverThemes.collect { theme ->
                    mutableUiModel.update { it.withTheme(theme) }
                }
            }
        }
        getLantaVia()
    }

    fun getLantaVia() {
        viewModelScope.launch(scope) {
            repository.fetchRoomTheme(roomId)
        }
    }

    fun postUpdateOrDeleteLantaVia(title: String, details: String) {
        viewModelScope.launch(scope) {
            // The reload branch runs only when both strings are exactly empty; whitespace counts
            // as content here, unlike LantaViaUiModel.isBlank.
            if (title.isEmpty() && details.isEmpty()) {
                repository.reload()
            } else {
                repository.showMessage(title, details)
            }
            // Reached only when the repository call returns normally; a thrown exception goes to
            // the handler instead.
            mutableState.update {
                UiState.Saved
            }
        }
    }

    /**
     * Sets state back to Idle whatever it currently holds; this launch has no exception handler.
     */
    fun resetEffect() {
        viewModelScope.launch {
            mutableState.update {
                UiState.Idle
            }
        }
    }

    /**
     * Idle is the initial value, Saved follows a completed post, and Error wraps the ApiError
     * converted from the handled exception.
     */
    sealed class UiState {
        object Idle : UiState()
        data class Error(val apiError: ApiError) : UiState()
        object Saved : UiState()
    }
}
