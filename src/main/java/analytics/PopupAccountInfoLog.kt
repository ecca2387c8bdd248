package analytics

/**
 * Every event here carries the provider's action name, so counts can be split per provider.
 */
object PopupAccountInfoLog : RegistrationTracker(
    logTitle = "popup_account_info"
) {

    fun logAccountPageView(provider: Provider) {
        trackEvent(
            eventId = "i6qkwc",
            action = provider.actionName()
        )
    }

    fun logAccountProviderView(provider: Provider) {
        trackEvent(
            eventId = "xo01jw",
            action = provider.actionName()
        )
    }

    fun logAccountProviderTap(provider: Provider) {
        trackEvent(
            eventId = "xl717e",
            action = provider.actionName()
        )
    }

    fun logAccountProviderLink(provider: Provider) {
        trackEvent(
            eventId = "cy2u0h",
            action = provider.actionName()
        )
    }

}
