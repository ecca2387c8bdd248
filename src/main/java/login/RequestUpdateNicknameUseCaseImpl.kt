/*
 * Sends a nickname update, turning a null nickname into an empty string. Server errors and other
 * failures are thrown as ApiError exceptions, and success returns nothing.
 */
package login

import app.api.AuthApi
import app.config.Result
import jp.obtarel.showroom.data.ApiError

class RequestUpdateNicknameUseCaseImpl(
    private val dataSource: AuthApi
) : RequestUpdateNicknameUseCase {
    override suspend operator fun invoke(nickname: String?) {
        when (val result = dataSource.updateNickname(nickname.orEmpty())) {
            is Result.Success -> Unit
            is Result.HasError -> {
                throw ApiError.ServerException(result.data.errorMessage())
            }
            is Result.Error -> {
                throw ApiError.UnknownException()
            }
        }
    }
}
