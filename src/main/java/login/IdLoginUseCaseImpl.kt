/*
 * Logs a user in by ID and password through AuthApi and maps the result. Success records the user
 * and announces the login. HasError either asks for a captcha or throws ApiError.ServerException,
 * and Error throws ApiError.UnknownException.
 */
package login

import analytics.AppLogger
import analytics.LoginLog
import app.api.AuthApi
import app.config.Result
import app.util3.UserHelper
import login.IdLoginUseCase.IdLoginResult
import jp.obtarel.showroom.data.ApiError

class IdLoginUseCaseImpl(
  private val dataSource: AuthApi,
  private val userHelper: UserHelper
) : IdLoginUseCase {

  override suspend fun invoke(id: String, password: String, captchaWord: String?): IdLoginUseCase.IdLoginResult {
    // orEmpty sends a null captchaWord as an empty string, so the API call always gets a non-null
    // value.
    return when (val loginResult = dataSource.loginWithId(id, password, captchaWord.orEmpty())) {
      is Result.Success -> {
        val loginResponse = loginResult.data
        AppLogger.logLogin(loginResponse.user_id)
        LoginLog.logUserLogin(loginResponse.user_id)

        // 成功時にユーザー情報更新
        userHelper.loggedIn(loginResponse, id)
        userHelper.notifyLoginStatusChanged(true)
        IdLoginResult.Success
      }
      is Result.HasError -> {
        val loginResponse = loginResult.data
        // A captcha request is returned rather than thrown, and it is not logged as a login error.
        if (loginResponse.requireInputCaptcha()) {
          IdLoginResult.NeedEnterCaptchaWord(loginResponse.captcha_url, loginResponse.errorMessage())
        } else {
          LoginLog.logLoginError(loginResponse.errorMessage())
          throw ApiError.ServerException(loginResponse.errorMessage())
        }
      }
      is Result.Error -> {
        throw ApiError.UnknownException()
      }
    }
  }
}
