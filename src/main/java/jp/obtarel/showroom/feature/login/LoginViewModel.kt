/*
 * Drives the login screen by running each login path (Facebook, Twitter login, Twitter sign-up, ID
 * retry) through launchWithLoading with the shared loadingSource and ExceptionHandler. Each use
 * case result is then mapped to a ScreenState or to an event. screenState carries the lasting
 * outcome, while apiError, regulationDialog and reset are EventLiveData signals. The three input
 * sources are read only when onRetry runs, so they must hold the user's entries before it is
 * called.
 */
package jp.obtarel.showroom.feature.login

import analytics.AppLogger
import analytics.LoginLog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.config.RemoteConfig
import app.livedata.EventLiveData
import app.login.signup.ActionListener
import app.login.signup.LoginFragmentArgs
import app.login.signup.SignUpCallbacks
import app.ui.ext.launchWithLoading
import com.facebook.AccessToken
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toApiError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import login.FacebookLoginUseCase
import login.IdLoginUseCase
import login.TwitterLoginUseCase
import login.TwitterSignUpUseCase

class LoginViewModel(
    savedStateHandle: SavedStateHandle,
    private val requestTwitterSignUpUseCase: TwitterSignUpUseCase,
    private val requestTwitterLoginUseCase: TwitterLoginUseCase,
    private val requestFacebookLoginUseCase: FacebookLoginUseCase,
    private val requestIdLoginUseCase: IdLoginUseCase,
) : ViewModel(), ActionListener, SignUpCallbacks {

    /**
     * Read once at construction; its isStartDestination flag seeds the initial values of
     * rememberPassword and rememberAccount.
     */
    private val loginArgs: LoginFragmentArgs = LoginFragmentArgs.fromSavedStateHandle(savedStateHandle)
    val loginIdSource = MutableLiveData<String>()
    val passwordSource = MutableLiveData<String>()
    val secondaryCredentialSource = MutableLiveData<String>()

    private val apiErrorSource = EventLiveData<ApiError>()
    val apiError: LiveData<ApiError> = apiErrorSource
    private val loadingSource = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingSource
    private val regulationDialogSource = EventLiveData<Unit>()
    val regulationDialog: LiveData<Unit> = regulationDialogSource
    private val resetSource = EventLiveData<Unit>()
    val reset: LiveData<Unit> = resetSource
    private val twitterTokenSource = MutableLiveData<String>()
    val twitterToken: LiveData<String> = twitterTokenSource
    /**
     * Starts false and is set to true only when ID login asks for a captcha word.
     */
    private val rememberIdSource = MutableLiveData(false)
    val rememberId: LiveData<Boolean> = rememberIdSource
    private val rememberPasswordSource = MutableLiveData(loginArgs.isStartDestination)
    val rememberPassword: LiveData<Boolean> = rememberPasswordSource
    private val rememberAccountSource = MutableLiveData(loginArgs.isStartDestination)
    val rememberAccount: LiveData<Boolean> = rememberAccountSource

    /**
     * Starts at HideNicknameInput; the login flows below replace it with their outcome.
     */
    private val screenStateSource = MutableLiveData<ScreenState>(ScreenState.HideNicknameInput)
    val screenState: LiveData<ScreenState> = screenStateSource

    /**
     * One instance passed to every launchWithLoading call here, so each failure takes the same
     * path: log, publish apiError, clear loading.
     */
    private val exceptionHandler = ExceptionHandler()

    fun requestFacebookLogin() {
        launchWithLoading(loadingLiveData = loadingSource, exceptionHandler = exceptionHandler) {
            // Falls back to an empty string when no Facebook token is current, so the use case is
            // still called.
            val fbAccessToken = AccessToken.getCurrentAccessToken()?.token ?: ""
            when (val result = requestFacebookLoginUseCase(accessToken = fbAccessToken)) {
                is FacebookLoginUseCase.FacebookLoginResult.Success -> {
                    screenStateSource.value = ScreenState.LoginSuccess
                }
                is FacebookLoginUseCase.FacebookLoginResult.NoUser -> {
                    // 次へ進むためには提供されたアクセストークンが必要なので取得する
                    val accessToken = AccessToken.getCurrentAccessToken()
                    // The token is read again here instead of reusing fbAccessToken, and it
                    // travels in NicknameAndId with the nickname suggested by the result.
                    screenStateSource.value = ScreenState.NicknameAndId(accessToken?.token ?: "", result.defaultNickname)
                }
            }
        }
    }

    fun requestTwitterLogin(oAuthToken: String, oAuthSecret: String) {
        launchWithLoading(loadingLiveData = loadingSource, exceptionHandler = exceptionHandler) {
            when (requestTwitterLoginUseCase(oAuthToken = oAuthToken, oAuthSecret = oAuthSecret)) {
                is TwitterLoginUseCase.TwitterLoginResult.Success -> {
                    screenStateSource.value = ScreenState.LoginSuccess
                }
                is TwitterLoginUseCase.TwitterLoginResult.NoUser -> {
                    // Carries the OAuth token and secret just used for login, in the same form
                    // requestTwitterSignUp takes.
                    screenStateSource.value = ScreenState.NoTwitterRegistration(oAuthToken = oAuthToken, oAuthSecret = oAuthSecret)
                }
            }
        }
    }

    fun requestTwitterSignUp(oAuthToken: String, oAuthSecret: String) {
        launchWithLoading(loadingLiveData = loadingSource, exceptionHandler = exceptionHandler) {
            val result = requestTwitterSignUpUseCase.signUp(oAuthToken = oAuthToken, oAuthSecret = oAuthSecret)
            when (result) {
                is TwitterSignUpUseCase.TwitterSignUpResult.Success -> {
                    // A successful sign-up moves to Nickname with the result's default nickname,
                    // while Rejected is mapped to LoginSuccess below.
                    screenStateSource.value = ScreenState.Nickname(defaultNickname = result.defaultNickname)
                }
                is TwitterSignUpUseCase.TwitterSignUpResult.Rejected -> {
                    screenStateSource.value = ScreenState.LoginSuccess
                }
            }
        }
    }

    fun showNicknameInput() {
        screenStateSource.value = ScreenState.ShowNicknameInput
    }

    fun hideNicknameInput() {
        screenStateSource.value = ScreenState.HideNicknameInput
    }

    /**
     * Chooses by remote config flag: when true, screenState becomes ShowRegulation; when false,
     * only the regulationDialog event fires and screenState is left as it was.
     */
    override fun onSuccess() {
        val remoteConfig = RemoteConfig.getInstance()
        if (remoteConfig.getBoolean("should_show_twitter_regulation_dialog")) {
            screenStateSource.value = ScreenState.ShowRegulation
        }
        else {
            regulationDialogSource.value = Unit
        }
    }

    override fun onRetry() {
        launchWithLoading(loadingLiveData = loadingSource, exceptionHandler = exceptionHandler) {
            // Reads the three input fields at call time, replacing null with an empty string.
            when (val result = requestIdLoginUseCase(loginIdSource.value ?: "", passwordSource.value ?: "", secondaryCredentialSource.value ?: "")) {
                is IdLoginUseCase.IdLoginResult.Success -> {
                    screenStateSource.value = ScreenState.LoginSuccess
                }
                is IdLoginUseCase.IdLoginResult.NeedEnterCaptchaWord -> {
                    // A captcha is needed: the ID remember flag is set, the captcha image URL is
                    // published through twitterToken, and the server message is raised as a
                    // ServerException in apiError.
                    rememberIdSource.value = true
                    twitterTokenSource.value = result.captchaImageUrl
                    apiErrorSource.value = ApiError.ServerException(result.message)
                }
            }
        }
    }

    override fun onFailure() {
        // Only emits the reset event; screen state and loading are not touched.
        resetSource.value = Unit
    }

    fun showTwitterLoginError() {
        LoginLog.logLoginPageView()
        screenStateSource.value = ScreenState.TwitterLoginError
    }

    fun showSignUpError() {
        screenStateSource.value = ScreenState.SignUpError
    }

    private inner class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Logs the exception, converts it with toApiError for the apiError event, and posts false
         * to loading so it ends false after a failure.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            apiErrorSource.value = exception.toApiError()
            loadingSource.postValue(false)
        }
    }

    /**
     * LoginSuccess comes from any successful login or a rejected Twitter sign-up, the data classes
     * carry what the next step needs, and the remaining objects come from the matching public
     * methods.
     */
    sealed class ScreenState {
        object LoginSuccess : ScreenState()
        object TwitterLoginError : ScreenState()
        object SignUpError : ScreenState()
        data class Nickname(val defaultNickname: String) : ScreenState()
        data class NicknameAndId(val facebookAccessToken: String, val defaultNickname: String) : ScreenState()
        data class NoTwitterRegistration(val oAuthToken: String, val oAuthSecret: String) : ScreenState()
        object HideNicknameInput : ScreenState()
        object ShowNicknameInput : ScreenState()
        object ShowRegulation : ScreenState()
    }
}
