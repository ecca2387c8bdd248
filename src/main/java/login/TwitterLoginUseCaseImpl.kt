/*
 * Logs a user in with a Twitter OAuth token and secret through AuthApi and maps the outcome to a
 * TwitterLoginResult. Success logs the login, records the user under the response's account_id and
 * announces the change. HasError gives NoUser or throws ApiError.ServerException, and Error throws
 * ApiError.UnknownException.
 */
package login

import analytics.AppLogger
import analytics.LoginLog
import analytics.Provider
import analytics.SocialLoginLog
import app.api.AuthApi
import app.config.Result
import app.util3.UserHelper
import jp.obtarel.showroom.common.logger.applog.log.LoginDoneLog
import jp.obtarel.showroom.data.ApiError

class TwitterLoginUseCaseImpl(
  private val dataSource: AuthApi,
  private val userHelper: UserHelper
) : TwitterLoginUseCase {

  override suspend fun invoke(oAuthToken: String, oAuthSecret: String): TwitterLoginUseCase.TwitterLoginResult {
    return when (val loginResult = dataSource.loginWithTwitter("login", oAuthToken, oAuthSecret)) {
      is Result.Success -> {
        val loginResponse = loginResult.data
        val provider = Provider.Twitter
        AppLogger.logLoginDone(
          loginResponse.user_id,
          LoginDoneLog("", provider.actionName())
        )
        SocialLoginLog.logLoginProvider(provider, loginResponse.user_id)

        // 成功時にユーザー情報更新
        userHelper.loggedIn(loginResponse, loginResponse.account_id)
        userHelper.notifyLoginStatusChanged(true)
        TwitterLoginUseCase.TwitterLoginResult.Success
      }
      is Result.HasError -> {
        val response = loginResult.data
        // Any no_user value other than "1" logs the provider and throws with the response's error.
        // Only "1" falls through to NoUser, which, unlike the Facebook case, carries no nickname.
        if (response.no_user != "1") {
          LoginLog.logProviderSelected(Provider.Twitter)
          throw ApiError.ServerException(response.error)
        }
        TwitterLoginUseCase.TwitterLoginResult.NoUser
      }
      is Result.Error -> {
        throw ApiError.UnknownException()
      }
    }
  }
}
