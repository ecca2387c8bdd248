/*
 * Runs the server logout in viewModelScope and publishes the outcome as an effect in a StateFlow.
 * If logoutWithServer returns normally, the effect becomes Completed. If it throws, the handler
 * installed on the launch logs the exception and sets an Error effect holding the converted
 * ApiError. The fragment calls clearEffect after acting on either effect.
 */
package jp.obtarel.showroom.common.dialog.logout

import analytics.AppLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.obtarel.showroom.data.toApiError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.util3.UserHelper

class LogoutDialogViewModel(
    private val userHelper: UserHelper,
) : ViewModel() {

    private val mutableState: MutableStateFlow<LogoutUiState> = MutableStateFlow(
        value = LogoutUiState(),
    )

    val state: StateFlow<LogoutUiState> = mutableState.asStateFlow()

    private val exceptionHandler: CoroutineExceptionHandler = LogoutErrorHandler()

    fun logout() {
        viewModelScope.launch(exceptionHandler) {
            userHelper.logoutWithServer()
            // This is reached only when logoutWithServer returns without throwing.
            mutableState.update { it.withEffect(LogoutUiState.Effect.Completed) }
        }
    }

    fun clearEffect() {
        mutableState.update { it.withEffect(LogoutUiState.Effect.Idle) }
    }

    /**
     * The class is an inner class so that it can update mutableState. Being keyed as a
     * CoroutineExceptionHandler lets launch receive exceptions that the coroutine does not catch.
     */
    private inner class LogoutErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            mutableState.update { it.withEffect(LogoutUiState.Effect.Error(exception.toApiError())) }
        }
    }
}
