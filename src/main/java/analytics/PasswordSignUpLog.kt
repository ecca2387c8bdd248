package analytics

import app.analytics.AdjustTracker

object PasswordSignUpLog : RegistrationTracker(
    logTitle = "password_sign_up"
) {

    fun logSignUpPageView() {
        trackEvent("i6qkwc")
    }

    fun logSignUpError(errorMessage: String) {
        trackEvent(
            eventId = "gq99tm",
            errorMsg = errorMessage
        )
    }

    fun logSignUpUser(userId: Int) {
        // The user id is attached before tracking so the sign-up event carries it.
        AdjustTracker.addUserIdParameter(userId)
        trackEvent("cy2u0h")
    }

}
