/*
 * Maps the AuthApi Facebook login result to a FacebookLoginResult or an exception. On Success it
 * logs the login, hands the response to userHelper, then announces the status change. HasError
 * gives NoUser or throws ApiError.ServerException, and Error throws ApiError.UnknownException.
 */
package login

import analytics.AppLogger
import analytics.LoginLog
import analytics.Provider
import analytics.SocialLoginLog
import app.api.AuthApi
import app.config.Result
import app.util3.UserHelper
import login.FacebookLoginUseCase.FacebookLoginResult
import jp.obtarel.showroom.common.logger.applog.log.LoginDoneLog
import jp.obtarel.showroom.data.ApiError

class FacebookLoginUseCaseImpl(
  private val dataSource: AuthApi,
  private val userHelper: UserHelper
) : FacebookLoginUseCase {

  override suspend fun invoke(accessToken: String): FacebookLoginResult {
    return when (val result = dataSource.loginWithFacebook(accessToken)) {
      is Result.Success -> {
        val loginResponse = result.data
        val provider = Provider.Facebook
        AppLogger.logLoginDone(loginResponse.user_id, LoginDoneLog("", provider.actionName()))
        LoginLog.logProviderLogin(provider, loginResponse.user_id)

        // 成功時にユーザー情報更新
        userHelper.loggedIn(loginResponse, loginResponse.account_id)
        // Runs after loggedIn, so the change is announced only once userHelper has the response.
        userHelper.notifyLoginStatusChanged(true)
        FacebookLoginResult.Success
      }
      is Result.HasError -> {
        val loginResponse = result.data
        // Only a no_user value of "1" becomes NoUser, and it skips the failure logs; a null name
        // gives an empty defaultNickname.
        if (loginResponse.no_user == "1") {
          FacebookLoginResult.NoUser(
            defaultNickname = loginResponse.name ?: ""
          )
        } else {
          SocialLoginLog.logFailure(Provider.Facebook)
          SocialLoginLog.logFailureDetail(
            Provider.Facebook
          )
          throw ApiError.ServerException(loginResponse.errorMessage())
        }
      }
      is Result.Error -> {
        throw ApiError.UnknownException()
      }
    }
  }
}
