/*
 * Declares Twitter sign-up from an OAuth token and secret, returning Success with a default
 * nickname, or Rejected.
 */
package login

interface TwitterSignUpUseCase {
  suspend fun signUp(
    oAuthToken: String,
    oAuthSecret: String
  ): TwitterSignUpResult

  sealed class TwitterSignUpResult {
    data class Success(val defaultNickname: String) : TwitterSignUpResult()
    object Rejected : TwitterSignUpResult()
  }
}
