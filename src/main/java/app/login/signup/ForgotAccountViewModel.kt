/*
 * Sends a login email for a forgotten account and reports the outcome to the dialog through
 * LiveData. sendClick checks the bound email, then calls the repository inside viewModelScope. It
 * turns the result into a dismiss signal or a message, and raises the loading flag while the call
 * runs. Uncaught exceptions from that coroutine go to the inner handler, which logs them, signals
 * a network error and clears loading.
 */
package app.login.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AppLogger
import app.di.AppContainer
import app.livedata.EventLiveData
import app.util3.UiText
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The view model for sending the email of a forgotten account.
 */
class ForgotAccountViewModel : ViewModel() {

    private val messageEvent = EventLiveData<UiText>()
    private val dismissEvent = EventLiveData<Unit>()
    private val mutableLoading = MutableLiveData<Boolean>()
    private val errorEvent = EventLiveData<Unit>()

    val messageData: LiveData<UiText> = messageEvent
    val dismissData: LiveData<Unit> = dismissEvent
    val loading: LiveData<Boolean> = mutableLoading
    val errorData: LiveData<Unit> = errorEvent

    val emailInput = MutableLiveData<String>()

    /**
     * The !! makes construction throw if the container instance, or the repository it creates, is
     * null.
     */
    private val repository = AppContainer.getInstance()?.createRoomRepository()!!
    private val errorHandler = ForgotAccountExceptionHandler()

    fun sendClick() {
        viewModelScope.launch(errorHandler) {
            mutableLoading.value = true

            val email = this@ForgotAccountViewModel.emailInput.value
            // Null, empty or whitespace-only input shows the invalid-address message and clears
            // loading without sending any request.
            if (email.isNullOrBlank()) {
                messageEvent.value = UiText.ResourceString(
                    R.string.L_ERROR_MESSAGE_INQUIRY_MAIL_ADDRESS_INVALID,
                    *emptyArray<Any>()
                )
                mutableLoading.value = false
                return@launch
            }

            when (val result = repository.sendLoginEmail(emailInput.value!!)) {
                is ApiResult.Success -> {
                    val response = result.data
                    // A successful call can still carry an error; in that case its message is
                    // shown instead of dismissing.
                    if (!response.hasError()) {
                        dismissEvent.value = Unit
                    } else {
                        messageEvent.value = UiText.DynamicString(response.errorMessage())
                    }
                }

                is ApiResult.Error -> messageEvent.value = UiText.DynamicString(result.message)
            }

            mutableLoading.value = false
        }
    }

    /**
     * Handles error for [ForgotAccountViewModel].
     */
    inner class ForgotAccountExceptionHandler : AbstractCoroutineContextElement(
        CoroutineExceptionHandler.Key
    ), CoroutineExceptionHandler {

        /**
         * Loading is cleared here because the normal reset at the end of sendClick is skipped when
         * the call throws.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            errorEvent.value = Unit
            mutableLoading.value = false
        }
    }
}
