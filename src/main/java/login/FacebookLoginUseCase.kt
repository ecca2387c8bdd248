/*
 * Declares the Facebook login contract: a suspending call that yields Success, or NoUser with a
 * default nickname.
 */
package login

interface FacebookLoginUseCase {

  suspend operator fun invoke(accessToken: String): FacebookLoginResult

  sealed class FacebookLoginResult {
    data class NoUser(val defaultNickname: String) : FacebookLoginResult()
    object Success : FacebookLoginResult()
  }
}
