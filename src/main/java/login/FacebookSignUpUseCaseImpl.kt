/*
 * Links a Facebook access token to the given account through AuthApi and, on success, logs the
 * registration and logs the user in. It returns nothing, so both non-success branches report
 * failure by throwing ApiError.
 */
package login

import analytics.AppLogger
import analytics.PopupAccountInfoLog
import analytics.Provider
import analytics.SocialLoginLog
import app.api.AuthApi
import app.config.Result
import app.util3.UserHelper
import jp.obtarel.showroom.common.logger.applog.log.RegDoneLog
import jp.obtarel.showroom.data.ApiError

class FacebookSignUpUseCaseImpl(
  private val dataSource: AuthApi,
  private val userHelper: UserHelper
) : FacebookSignUpUseCase {

  override suspend fun signUp(accountId: String, accessToken: String) {
    when (val result = dataSource.linkFacebookAccount(accessToken, accountId)) {
      is Result.Success -> {
        val loginResponse = result.data
        val provider = Provider.Facebook
        AppLogger.logRegisterDone(loginResponse.user_id, RegDoneLog("", provider.actionName()))
        SocialLoginLog.logSignUpProvider(provider, loginResponse.user_id)

        // Stores the caller's accountId, whereas Facebook login takes account_id from the
        // response.
        userHelper.loggedIn(loginResponse, accountId)
        userHelper.notifyLoginStatusChanged(true)
      }
      is Result.HasError -> {
        val errorMessage = result.data.errorMessage()
        PopupAccountInfoLog.logAccountProviderTap(
          Provider.Facebook
        )
        // Thrown after the tap log, carrying the server's error message.
        throw ApiError.ServerException(errorMessage)
      }
      is Result.Error -> {
        throw ApiError.UnknownException()
      }
    }
  }
}
