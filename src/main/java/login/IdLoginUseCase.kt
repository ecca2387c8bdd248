/*
 * Declares ID/password login with an optional captcha word, returning Success, or
 * NeedEnterCaptchaWord with the image URL and message.
 */
package login

interface IdLoginUseCase {

  suspend operator fun invoke(id: String, password: String, captchaWord: String?): IdLoginResult

  sealed class IdLoginResult {
    data class NeedEnterCaptchaWord(val captchaImageUrl: String, val message: String) :
      IdLoginResult()

    object Success : IdLoginResult()
  }
}
