/*
 * Holds the entry screen's state: EventLiveData fields relay sign-up, login, skip, reset and
 * activity-result signals, and onLoginRequested publishes the logged-out flag together with the
 * current session flag.
 */
package jp.obtarel.showroom.feature.login

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.EventLiveData
import app.util3.FirstLoginState
import app.util3.UserHelper
import kotlinx.coroutines.launch

class SignUpAndLoginViewModel(
    private val userHelper: UserHelper,
    private val firstLoginState: FirstLoginState
) : ViewModel() {

    val isNotFirstLogin: Boolean get() = !isLoggedOut

    /**
     * False until the launch in init completes, so isNotFirstLogin and onLoginRequested report a
     * not-logged-out state if read before FirstLoginState answers.
     */
    private var isLoggedOut = false

    val signUpSource = EventLiveData<Unit>()
    val signUp: LiveData<Unit> = signUpSource

    val loginSource = EventLiveData<Unit>()
    val login: LiveData<Unit> = loginSource

    val loginResultSource = EventLiveData<LoginResultBus.LoginResult>()
    val signUpState: LiveData<LoginResultBus.LoginResult> = loginResultSource

    val skipSource = EventLiveData<Unit>()
    val skip: LiveData<Unit> = skipSource

    val resetSource = EventLiveData<Unit>()
    val reset: LiveData<Unit> = resetSource

    val activityResultSource = EventLiveData<Triple<Int, Int, Intent?>>()
    val activityResult: LiveData<Triple<Int, Int, Intent?>> = activityResultSource

    init {
        viewModelScope.launch {
            isLoggedOut = !firstLoginState.isCompletedFirstLogin()
        }
    }

    fun onLoginRequested() {
        // Snapshots both flags at call time, with isLoggedOut first and userHelper.hasLoginSession
        // second.
        loginResultSource.value = LoginResultBus.LoginResult(
            isLoggedOut, userHelper.hasLoginSession
        )
    }
}
