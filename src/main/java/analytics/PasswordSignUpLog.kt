/*
 * Sends password sign-up events under the page id "password_sign_up"; logSignUpUser adds the user
 * id to Adjust before sending.
 */
package analytics

import app.analytics.AdjustTracker

object PasswordSignUpLog : RegistrationTracker(
    pageId = "password_sign_up"
) {

    fun logSignUpPageView() {
        sendEvent("i6qkwc")
    }

    fun logSignUpError(errorMessage: String) {
        sendEvent(
            event = "gq99tm",
            errorMessage = errorMessage
        )
    }

    fun logSignUpUser(userId: Int) {
        AdjustTracker.addUserIdParameter(userId)
        sendEvent("cy2u0h")
    }

}
