/*
 * Sends login funnel events through RegistrationTracker.sendEvent. Each event is identified by its
 * token, with the social provider's action name or an error message attached where relevant.
 */
package analytics

import app.analytics.AdjustTracker

/**
 * Login funnel events. pageId marks this flow in every event sent through RegistrationTracker.
 */
object LoginLog : RegistrationTracker(
    pageId = "login"
) {

    fun logLoginPageView() {
        sendEvent(
            event = "y6r3j4",
        )
    }

    fun logLoginStart() {
        sendEvent("i6qkwc")
    }

    fun logProviderSelected(provider: Provider) {
        sendEvent(
            event = "pcrb9g",
            socialLoginProvider = provider.actionName()
        )
    }

    fun logProviderLogin(provider: Provider, userId: Int) {
        // The user id is added to the Adjust tracker before the event is sent; logUserLogin
        // follows the same order.
        AdjustTracker.addUserIdParameter(userId)
        sendEvent(
            event = "3sfzwf",
            socialLoginProvider = provider.actionName()
        )
    }

    fun logUserLogin(userId: Int) {
        AdjustTracker.addUserIdParameter(userId)
        sendEvent("iqto8m")
    }

    fun logLoginError(errorMessage: String) {
        sendEvent(event = "gq99tm", errorMessage = errorMessage)
    }
}
