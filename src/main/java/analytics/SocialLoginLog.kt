/*
 * Sends social login and sign-up events through RegistrationTracker, built with the page id
 * social_login, each tagged with the provider's lowercase name.
 */
package analytics

import app.analytics.AdjustTracker

/**
 * Social login and sign-up events, each carrying the provider's action name.
 */
object SocialLoginLog : RegistrationTracker(
    pageId = "social_login"
) {

    fun logFailure(provider: Provider) {
        sendEvent("social_login_failure", socialLoginProvider = provider.actionName())
    }

    fun logFailureDetail(provider: Provider) {
        sendEvent("social_login_failure_detail", socialLoginProvider = provider.actionName())
    }

    fun logSignUpProvider(provider: Provider, userId: Int) {
        // The user id goes to AdjustTracker before sendEvent runs, and the same order holds in
        // logLoginProvider.
        AdjustTracker.addUserIdParameter(userId)
        sendEvent("social_sign_up", socialLoginProvider = provider.actionName())
    }

    fun logLoginProvider(provider: Provider, userId: Int) {
        AdjustTracker.addUserIdParameter(userId)
        sendEvent("social_login", socialLoginProvider = provider.actionName())
    }
}
