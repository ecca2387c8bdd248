/*
 * Registers a new account with Twitter OAuth credentials, but only after a login with the same
 * credentials reports that no user exists. Any other login outcome returns Rejected without
 * calling the register endpoint. After a successful register call it logs and tracks the new user
 * id, stores the login in UserHelper, reports the status change and returns the user's name, or an
 * empty string if the name is null. Server errors and other failures are thrown as ApiError
 * exceptions rather than returned.
 */
package login

import analytics.AppLogger
import analytics.Provider
import analytics.SignUpTracker
import app.api.AuthApi
import app.config.Result
import app.util3.UserHelper
import jp.obtarel.showroom.common.logger.applog.log.RegDoneLog
import jp.obtarel.showroom.data.ApiError
import login.TwitterLoginUseCase.TwitterLoginResult
import login.TwitterSignUpUseCase.TwitterSignUpResult

class RequestTwitterSignUpUseCaseImpl(
    private val dataSource: AuthApi,
    private val userHelper: UserHelper,
    private val requestTwitterLoginUseCase: TwitterLoginUseCase
) : TwitterSignUpUseCase {
    override suspend fun signUp(oAuthToken: String, oAuthSecret: String): TwitterSignUpResult {
        val result = requestTwitterLoginUseCase(oAuthToken, oAuthSecret)
        return if (result !is TwitterLoginResult.NoUser) {
            TwitterSignUpResult.Rejected
        } else {
            twitterSignUp(oAuthToken, oAuthSecret)
        }
    }

    private suspend fun twitterSignUp(oAuthToken: String, oAuthSecret: String): TwitterSignUpResult {
        val responseValue = when (val result = dataSource.loginWithTwitter(
            "register", oAuthToken, oAuthSecret
        )) {
            is Result.Success -> {
                result.data
            }
            is Result.HasError -> {
                // On a server error, both an attempt and a finish are tracked before the exception
                // is thrown.
                SignUpTracker.trackAttempt(Provider.Twitter)
                SignUpTracker.trackFinish(Provider.Twitter)
                throw ApiError.ServerException(result.data.errorMessage())
            }
            is Result.Error -> {
                throw ApiError.UnknownException()
            }
        }
        AppLogger.logRegisterDone(responseValue.user_id, RegDoneLog("", Provider.Twitter.actionName()))
        SignUpTracker.trackUserId(Provider.Twitter, responseValue.user_id)
        // The login is stored before listeners are told that the status changed.
        userHelper.loggedIn(responseValue, responseValue.account_id)
        userHelper.notifyLoginStatusChanged(true)
        return TwitterSignUpResult.Success(responseValue.name.orEmpty())
    }
}
