package analytics

import app.analytics.AdjustTracker

/**
 * Login funnel events. logTitle marks this flow in every event sent through RegistrationTracker.
 */
object LoginLog : RegistrationTracker(
    logTitle = "login"
) {

    fun logLoginPageView() {
        trackEvent(
            eventId = "y6r3j4",
        )
    }

    fun logLoginStart() {
        trackEvent("i6qkwc")
    }

    fun logProviderSelected(provider: Provider) {
        trackEvent(
            eventId = "pcrb9g",
            action = provider.actionName()
        )
    }

    fun logProviderLogin(provider: Provider, userId: Int) {
        // The user id is attached before the event so the tracked login carries it.
        AdjustTracker.addUserIdParameter(userId)
        trackEvent(
            eventId = "3sfzwf",
            action = provider.actionName()
        )
    }

    fun logUserLogin(userId: Int) {
        AdjustTracker.addUserIdParameter(userId)
        trackEvent("iqto8m")
    }

    fun logLoginError(errorMessage: String) {
        trackEvent(eventId = "gq99tm", errorMsg = errorMessage)
    }
}
