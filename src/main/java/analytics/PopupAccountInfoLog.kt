/*
 * Sends account-info popup events through RegistrationTracker under the page id
 * "popup_account_info", each tagged with the social provider's action name. Some event tokens also
 * appear in LoginLog and PasswordSignUpLog, and the page id is what separates this flow.
 */
package analytics

object PopupAccountInfoLog : RegistrationTracker(
    pageId = "popup_account_info"
) {

    fun logAccountPageView(provider: Provider) {
        sendEvent(
            event = "i6qkwc",
            socialLoginProvider = provider.actionName()
        )
    }

    fun logAccountProviderView(provider: Provider) {
        sendEvent(
            event = "xo01jw",
            socialLoginProvider = provider.actionName()
        )
    }

    fun logAccountProviderTap(provider: Provider) {
        sendEvent(
            event = "xl717e",
            socialLoginProvider = provider.actionName()
        )
    }

    fun logAccountProviderLink(provider: Provider) {
        sendEvent(
            event = "cy2u0h",
            socialLoginProvider = provider.actionName()
        )
    }

}
