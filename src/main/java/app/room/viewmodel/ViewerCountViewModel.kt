/*
 * Exposes a room's viewer count and sends presence heartbeats through ViewerPresenceRepository.
 * viewerCount shares the repository flow in viewModelScope: it starts with the first collector,
 * stays active five seconds after the last one leaves, and reads 0 until the repository emits.
 * sendHeartbeat launches a coroutine whose failures go to ErrorHandler, which only logs them.
 */
package app.room.viewmodel

import analytics.AppLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ViewerPresenceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ViewerCountViewModel @Inject constructor(private val repository: ViewerPresenceRepository) :
    ViewModel() {
    companion object

    /**
     * エラーハンドラー
     */
    private val exceptionHandler: CoroutineExceptionHandler = ErrorHandler()

    /**
     * 視聴者数
     *
     * @see ViewerPresenceRepository#getViewerCount
     * @return 視聴者数
     */
    val viewerCount: StateFlow<Int> =
        repository.getViewerCount()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = 0,
            )

    /**
     * ハートビートを送信します。
     *
     * @see ViewerPresenceRepository#sendHeartBeat
     * @param interval ハートビート送信間隔
     */
    fun sendHeartbeat(interval: Long) {
        // Each call launches a separate coroutine in viewModelScope, cancelled when the view model
        // is cleared; an exception is logged by ErrorHandler instead of propagating.
        viewModelScope.launch(context = exceptionHandler) {
            repository.sendHeartbeat(interval)
        }
    }

    /**
     * Logs every uncaught exception from coroutines launched with it and does nothing else, so a
     * failed heartbeat is dropped after logging.
     */
    private class ErrorHandler() : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
        }
    }
}
