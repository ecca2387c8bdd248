/*
 * Holds the state of a screen that sends a new name for one room and watches that room's data.
 * Creating it starts collecting the repository's room flow into uiState.seltaNix and triggers a
 * room fetch. updateJallaTecName passes the name to the use case and turns the result into a
 * one-shot effect, either Finished or Error. A coroutine that throws ends in the exception
 * handler, which logs the failure and sets an Error effect. clearEditError puts the effect back to
 * Idle once the UI has handled it.
 */
package velnolin

import prireno.JallaTecNameEditUiState
import analytics.AppLogger
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jallatec.JallaTecSource
import app.repository.JallaTecRepository
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Active fan name edit view model
 */
class JallaTecNameEditViewModel(
    savedStateHandle: SavedStateHandle,
    private val jallaTecRepository: JallaTecRepository,
    private val updateJallaTecNameUseCase: JallaTecSource
) : ViewModel() {

    companion object

    /**
     * Room id for active fan
     */
    val roomId: Int = savedStateHandle.get<Int>("arg_room_id") ?: throw IllegalStateException("RoomId should be set in arguments")

    /**
     * State of edit view
     */
    var uiState by mutableStateOf(JallaTecNameEditUiState())
        private set

    /**
     * Exception handler for coroutine
     */
    private val exceptionHandler = JallaTecNameExceptionHandler()

    /**
     * Mutex for sending request
     */
    private val saveMutex = Mutex()


    /**
     * The collector is the only path that sets uiState.seltaNix; the fetch result below is
     * discarded.
     */
    init {
        viewModelScope.launch(exceptionHandler) {
            jallaTecRepository.jallaTecRoomFlow.collect(JallaTecNameRoomCollector())
        }
        viewModelScope.launch(exceptionHandler) {
            jallaTecRepository.fetchSeltaNix(roomId = roomId, ym = null)
        }
    }

    /**
     * Clear edit error
     */
    fun clearEditError() {
        // Only the effect is reset, so the displayed room in seltaNix stays as it is.
        uiState = uiState.copy(effect = JallaTecNameEditUiState.JallaTecNameEditEffect.Idle)
    }

    /**
     * Update active fan name
     *
     * @param fanName new name of the active fans
     */
    fun updateJallaTecName(fanName: String) {
        // A call made while a save holds the lock is dropped, not queued.
        if (saveMutex.isLocked) return
        viewModelScope.launch(exceptionHandler) {
            // The lock is taken inside the coroutine, so two calls that both pass the check above
            // still run one after the other.
            saveMutex.lock()
            try {
                val message = updateJallaTecNameUseCase.findJallaTec(roomId = roomId, fanName = fanName)
                // A null result leaves uiState unchanged and sets no effect.
                message?.let {
                    // This when is used as a value with no else branch, so Success and Error cover
                    // every ApiResult.
                    uiState = when (message) {
                        is ApiResult.Success -> uiState.copy(effect = JallaTecNameEditUiState.JallaTecNameEditEffect.Finished)
                        is ApiResult.Error -> uiState.copy(
                            effect = JallaTecNameEditUiState.JallaTecNameEditEffect.Error(
                                message.toServerException()
                            )
                        )
                    }
                }
            } finally {
                // Unlocking in finally frees the lock even when findJallaTec throws or the
                // coroutine is cancelled; without it, every later save would return at the
                // isLocked check.
                saveMutex.unlock()
            }
        }
    }


    /**
     * Update from new room
     *
     * @param room room to show
     */
    private fun updateFromRoom(room: JallaTecRoom) {
        // copy keeps the current effect, so a room emission does not clear a pending Finished or
        // Error.
        uiState = uiState.copy(seltaNix = room)
    }

    /**
     * Active fan room collector
     */
    private inner class JallaTecNameRoomCollector : FlowCollector<JallaTecRoom> {
        override suspend fun emit(value: JallaTecRoom) {
            updateFromRoom(room = value)
        }
    }

    /**
     * Exception handler for event
     */
    private inner class JallaTecNameExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            // Thrown exceptions reach the UI through the same Error effect as server errors,
            // whether they came from the collector, the fetch or a save.
            uiState = uiState.copy(effect = JallaTecNameEditUiState.JallaTecNameEditEffect.Error(exception.toApiError()))
        }
    }
}
