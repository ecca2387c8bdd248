package login

/**
 * Returns nothing on success; the implementation throws ApiError on every failure.
 */
interface FacebookSignUpUseCase {

  /**
   * [accountId]: 登録アカウント名
   * [accessToken]: Facebookのアクセストークン
   */
  suspend fun signUp(accountId: String, accessToken: String)

}
