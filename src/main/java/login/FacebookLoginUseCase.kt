package login

interface FacebookLoginUseCase {

  suspend operator fun invoke(accessToken: String): LoginResult2

  sealed class LoginResult2 {
    /**
     * Returned when the server reports no linked user; the nickname may be empty.
     */
    data class NoUser(val defaultNickname: String) : LoginResult2()
    object Success : LoginResult2()
  }
}
