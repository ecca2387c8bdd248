/*
 * Declares Twitter login with an OAuth token and secret, returning Success or NoUser.
 */
package login

interface TwitterLoginUseCase {

  suspend operator fun invoke(oAuthToken: String, oAuthSecret: String): TwitterLoginResult

  sealed class TwitterLoginResult {
    object Success : TwitterLoginResult()
    object NoUser : TwitterLoginResult()
  }
}
