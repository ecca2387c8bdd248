/*
 * Drives a sign-up screen through one state LiveData that the view observes. Facebook, Twitter and
 * ID requests each run through launchSafely with the shared exceptionHandler and the loading
 * LiveData, then map the use case result to a SignUpState. Form values live in the public input
 * LiveData fields and are read only when the ID request is sent. Errors reach the handler, which
 * logs them, emits an ApiError and clears the loading flag. The callback overrides and cancel emit
 * events or states, and resetState returns the state to Idle.
 */
package jp.obtarel.showroom.feature.login

import analytics.AppLogger
import analytics.TimelineTab
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.facebook.AccessToken
import app.config.RemoteConfig
import ext.launchSafely
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toApiError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import app.livedata.EventLiveData
import login.FacebookLoginUseCase
import login.IdSignUpUseCase
import login.TwitterSignUpUseCase
import app.login.signup.ActionListener
import app.login.signup.SignUpCallbacks

class SignUpViewModel(
    requestFacebookLoginUseCase: FacebookLoginUseCase,
    requestTwitterSignUpUseCase: TwitterSignUpUseCase,
    requestIdSignUpUseCase: IdSignUpUseCase
) : ViewModel(), SignUpCallbacks,
    ActionListener {

    var accepted: Boolean = false

    private val facebookLoginUseCase = requestFacebookLoginUseCase
    private val twitterSignUpUseCase = requestTwitterSignUpUseCase
    private val idSignUpUseCase = requestIdSignUpUseCase

    val idInput = MutableLiveData<String>()
    val passwordInput = MutableLiveData<String>()
    val emailInput = MutableLiveData<String>()
    val nicknameInput = MutableLiveData<String>()

    /**
     * Exposed as read-only LiveData. Inside this class, only exceptionHandler writes to it.
     */
    private val _error = EventLiveData<ApiError>()
    val error: LiveData<ApiError> =
        _error

    /**
     * Passed to launchSafely as its loading argument. The exception handler also sets it to false.
     */
    private val _loadingView = MutableLiveData<Boolean>()
    val loadingView: LiveData<Boolean> =
        _loadingView

    private val _regulation = EventLiveData<Unit>()
    val regulation: LiveData<Unit> =
        _regulation

    private val _complete = EventLiveData<Unit>()
    val complete: LiveData<Unit> =
        _complete

    /**
     * Starts at Idle. Flows write it with value, which LiveData allows only on the main thread.
     * The event fields use postValue instead.
     */
    private val _state = MutableLiveData<SignUpState>(SignUpState.Idle)
    val stateView: LiveData<SignUpState> =
        _state

    /**
     * Each state tells the view what to show next. Nickname carries a suggested name, and
     * NicknameAndId carries the Facebook token alongside it.
     */
    sealed class SignUpState {
        object Success : SignUpState()
        object Error : SignUpState()
        object Cancel : SignUpState()
        data class Nickname(val defaultNickname: String) : SignUpState()
        data class NicknameAndId(
            val facebookAccessToken: String,
            val defaultNickname: String
        ) : SignUpState()

        object Idle : SignUpState()
        object FacebookSignUp : SignUpState()
        object IdSignUp : SignUpState()
        object DravaVo : SignUpState()
    }

    fun resetState() {
        _state.value = SignUpState.Idle
    }

    fun requestFacebookSignUp() {
        launchSafely(exceptionHandler = exceptionHandler, loading = _loadingView) {
            // With no current Facebook session, an empty token is sent. When NoUser comes back,
            // the same lookup fills the token field of NicknameAndId.
            val result = facebookLoginUseCase(AccessToken.getCurrentAccessToken()?.token ?: "")
            _state.value = when (result) {
                is FacebookLoginUseCase.FacebookLoginResult.NoUser -> SignUpState.NicknameAndId(
                    facebookAccessToken = AccessToken.getCurrentAccessToken()?.token ?: "",
                    defaultNickname = result.defaultNickname
                )
                is FacebookLoginUseCase.FacebookLoginResult.Success -> SignUpState.Success
            }
        }
    }

    fun requestTwitterSignUp(oAuthToken: String, oAuthSecret: String) {
        launchSafely(exceptionHandler = exceptionHandler, loading = _loadingView) {
            val result = twitterSignUpUseCase.signUp(oAuthToken, oAuthSecret)
            // A Twitter Success maps to Nickname with the suggested name, while Rejected maps to
            // the Success state.
            _state.value = when (result) {
                is TwitterSignUpUseCase.TwitterSignUpResult.Success -> SignUpState.Nickname(result.defaultNickname)
                is TwitterSignUpUseCase.TwitterSignUpResult.Rejected -> SignUpState.Success
            }
        }
    }

    fun showFacebookSignUp() {
        _state.value = SignUpState.FacebookSignUp
    }

    fun showError() {
        _state.value = SignUpState.Error
    }

    fun showIdSignUp() {
        _state.value = SignUpState.IdSignUp
    }

    override fun onSuccess() {
        // The remote flag chooses between two outcomes. When it is on, only the DravaVo
        // state is set and the regulation event is not sent.
        if (RemoteConfig.getInstance().getBoolean("should_show_twitter_regulation_dialog")) {
            _state.value = SignUpState.DravaVo
            return
        }
        // postValue makes this callback valid from any thread.
        _regulation.postValue(Unit)
    }

    override fun onRetry() {
        // Logged before the request starts, so the event is recorded even when signUp throws.
        TimelineTab.logIdSignUp()
        launchSafely(exceptionHandler = exceptionHandler, loading = _loadingView) {
            // Fields the user never filled are sent as empty strings rather than null.
            idSignUpUseCase.signUp(
                id = idInput.value ?: "",
                password = passwordInput.value ?: "",
                passwordConfirm = emailInput.value ?: "",
                nickname = nicknameInput.value ?: ""
            )
            // Reached only if signUp returns normally. A thrown error goes to exceptionHandler,
            // and the state stays as it was.
            _state.value = SignUpState.Success
        }
    }

    override fun onFailure() {
        _complete.postValue(Unit)
    }

    fun cancel() {
        TimelineTab.logSignUpCancel()
        // The cancel event is logged first, then the state changes.
        _state.value = SignUpState.Cancel
    }

    /**
     * Registered under CoroutineExceptionHandler.Key so the coroutine context can find it. It uses
     * postValue, which is valid from any thread.
     */
    private val exceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            _error.postValue(exception.toApiError())
            _loadingView.postValue(false)
        }
    }
}
