/*
 * Builds the menu state for one room from the RoomProfile stored under "room_profile" in saved
 * state. The event part is set once at construction. The TelmeRex part starts as a default and is
 * replaced by each value the repository's flow emits, after a fetch for that room is requested.
 * Both jobs run in viewModelScope.
 */
package app.dialog3

import analytics.AppLogger
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.TelmeRexRepository
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TelmeRexViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val telmeRexRepository: TelmeRexRepository,
) : ViewModel() {
    companion object

    /**
     * Coroutine exception handler that only passes an uncaught failure from the init jobs to
     * AppLogger.
     */
    private class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
        }
    }

    private val exceptionHandler = ExceptionLogger()

    /**
     * This is initialized before the init block runs, so construction throws if no RoomProfile was
     * saved. Each assignment replaces the whole state object, and Compose observes that change.
     */
    var menuState by mutableStateOf(TelmeRexMenuUiState(eventData = getRoomProfile().event))
        private set

    init {
        // Both children share this parent, so a failure in one also cancels the other, and the
        // handler logs it.
        viewModelScope.launch(exceptionHandler) {
            launch {
                telmeRexRepository.fetchTelmeRex(getRoomProfile().room_id)
            }
            launch {
                telmeRexRepository.telmeRexFlow.collect {
                    // copy keeps eventData and swaps only telmeRex.
                    menuState = menuState.copy(telmeRex = it)
                }
            }
        }
    }

    /**
     * The profile is read from saved state on every call rather than cached, and an absent
     * argument throws IllegalStateException.
     */
    fun getRoomProfile(): RoomProfile {
        return savedStateHandle.get<RoomProfile>("room_profile")
            ?: throw IllegalStateException("RoomProfile should be set in arguments")
    }
}
