/*
 * Declares account registration from an ID, a password, its confirmation and a nickname.
 */
package login

interface IdSignUpUseCase {

  suspend fun signUp(id: String, password: String, passwordConfirm: String, nickname: String)
}
