/*
 * Registers a new ID/password account through AuthApi and, on success, logs the registration and
 * logs the user in under the given id. It returns nothing, so failures surface only as ApiError
 * exceptions.
 */
package login

import analytics.AppLogger
import analytics.PasswordSignUpLog
import app.api.AuthApi
import app.config.Result
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiError

class IdSignUpUseCaseImpl(
  private val dataSource: AuthApi,
  private val userHelper: UserHelper
) : IdSignUpUseCase {

    override suspend fun signUp(
        id: String, password: String, passwordConfirm: String, nickname: String
    ) {
        // registerAccount takes nickname before password, which differs from this method's own
        // parameter order, so the arguments must stay in this order.
        when (val registerResult = dataSource.registerAccount(id, nickname, password, passwordConfirm)) {
            is Result.Success -> {
                val registerResponse = registerResult.data
                AppLogger.logRegister(registerResponse.user_id)
                PasswordSignUpLog.logSignUpUser(registerResponse.user_id)

                userHelper.loggedIn(registerResponse, id)
                userHelper.notifyLoginStatusChanged(true)
            }
            is Result.HasError -> {
                val registerResponse = registerResult.data
                PasswordSignUpLog.logSignUpError(registerResponse.errorMessage())
                throw ApiError.ServerException(registerResponse.errorMessage())
            }
            is Result.Error -> {
                throw ApiError.UnknownException()
            }
        }
    }
}
