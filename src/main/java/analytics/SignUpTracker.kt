package analytics

import app.analytics.AdjustTracker

/**
 * Social sign-up events: an attempt, its finish and the new user's id, each with the provider's
 * action name.
 */
object SignUpTracker : RegistrationTracker(
    pageId = "social_sign_up"
) {

    fun trackAttempt(provider: Provider) {
        sendEvent("social_sign_up_attempt", socialLoginProvider = provider.actionName())
    }

    fun trackFinish(provider: Provider) {
        sendEvent("social_sign_up_finish", socialLoginProvider = provider.actionName())
    }

    fun trackUserId(provider: Provider, userId: Int) {
        AdjustTracker.addUserIdParameter(userId)
        sendEvent("social_sign_up_user", socialLoginProvider = provider.actionName())
    }
}
