/*
 * Completes a sign-up by setting the user's nickname. It first creates a Facebook-linked account
 * when a Facebook access token arrives in the navigation arguments. registerClick runs both steps
 * in one coroutine through launchWithLoading, logs which provider the account was linked with, and
 * posts a finish signal once both steps succeed. Failures reach the inner handler, which logs
 * them, publishes an ApiError and clears the registering flag.
 */
package app.login.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import analytics.PopupAccountInfoLog
import analytics.Provider
import analytics.AppLogger
import app.livedata.EventLiveData
import app.ui.ext.launchWithLoading
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toApiError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import login.FacebookSignUpUseCase
import login.RequestUpdateNicknameUseCase

/**
 * 新規登録画面のあだ名入力欄を担当するViewModel
 */
class SignUpNicknameViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val requestFacebookSignUpUseCase: FacebookSignUpUseCase,
    private val requestUpdateNicknameUseCase: RequestUpdateNicknameUseCase
) : ViewModel() {

    /**
     * Navigation arguments restored from saved state; they supply the Facebook token and the
     * default nickname.
     */
    private val tokenStore: SignUpNicknameFragmentArgs =
        SignUpNicknameFragmentArgs.fromSavedStateHandle(savedStateHandle)
    val nickname = MutableLiveData(tokenStore.defaultNickname)
    val facebookNickname = MutableLiveData<String>()

    private val apiErrorEvent = EventLiveData<ApiError>()
    val apiError: LiveData<ApiError> = apiErrorEvent

    private val registering = MutableLiveData<Boolean>()
    val registeringData: LiveData<Boolean> = registering

    private val finishTrigger = MutableLiveData<Unit>()
    val finishData: LiveData<Unit> = finishTrigger

    private val facebookLoading = MutableLiveData(false)
    val facebookLoadingData: LiveData<Boolean> = facebookLoading
    private val nicknameLoading = MutableLiveData(false)
    val nicknameLoadingData: LiveData<Boolean> = nicknameLoading

    private val exceptionHandler = SignUpExceptionHandler()

    /**
     * A non-empty token starts both loading flags as true; nicknameLoading then decides whether
     * registerClick performs the Facebook sign-up.
     */
    init {
        if (tokenStore.facebookAccessToken.isNotEmpty()) {
            facebookLoading.value = true
            nicknameLoading.value = true
        }
    }

    fun registerClick() {
        launchWithLoading(registering, exceptionHandler) {
            // Facebook連携
            if (nicknameLoading.value == true) {
                // If signUp throws, nicknameLoading stays true, so the next registerClick repeats
                // the Facebook sign-up. Once it succeeds the flag is cleared, and a retry after a
                // nickname failure retries only the nickname.
                requestFacebookSignUpUseCase.signUp(
                    facebookNickname.value.orEmpty(),
                    tokenStore.facebookAccessToken
                )
                nicknameLoading.value = false
            }

            //ニックネーム設定
            try {
                requestUpdateNicknameUseCase(nickname.value.orEmpty())
            } catch (exception: Exception) {
                // Rethrown after logging, so a failure stops the flow before the link is logged
                // and before finish is posted.
                PopupAccountInfoLog.logAccountProviderView(socialProvider)
                throw exception
            }
            PopupAccountInfoLog.logAccountProviderLink(socialProvider)

            finishTrigger.postValue(Unit)
        }
    }

    /**
     * An empty token is treated as Twitter, and any non-empty token as Facebook.
     */
    val socialProvider: Provider
        get() {
            return if (tokenStore.facebookAccessToken.isNotEmpty()) Provider.Facebook else Provider.Twitter
        }

    /**
     * Handles error for [SignUpNicknameViewModel].
     */
    inner class SignUpExceptionHandler : AbstractCoroutineContextElement(
        CoroutineExceptionHandler.Key
    ), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            apiErrorEvent.value = exception.toApiError()
            registering.value = false
        }
    }
}
