package analytics

/**
 * The sign-up screens: track() sends the page view of a screen, the companion the ID sign-up
 * attempt and its cancel, each through the sign-up trackers.
 */
enum class TimelineTab(private val tracker: RegistrationTracker) {
    SIGN_UP(SignUpTracker);

    fun track() = tracker.sendEvent("page_view")

    companion object {
        fun logIdSignUp() = PasswordSignUpLog.sendEvent("id_sign_up")

        fun logSignUpCancel() = PasswordSignUpLog.sendEvent("sign_up_cancel")
    }
}
