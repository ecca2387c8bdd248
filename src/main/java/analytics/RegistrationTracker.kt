/*
 * Base for registration trackers. Each subclass fixes a page id, and sendEvent sends an Adjust
 * event under the "user_regist" category, adding the social login provider and error message only
 * when given.
 */
package analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

abstract class RegistrationTracker(private val pageId: String) {

    protected val category = "user_regist"

    /**
     * With both optional arguments left at their defaults, only category and page_id are attached.
     */
    fun sendEvent(event: String, socialLoginProvider: String = "", errorMessage: String = "") {
        val adjustEvent = AdjustEvent(event)
        adjustEvent.addCallbackParameter("category", category)
        adjustEvent.addCallbackParameter("page_id", pageId)
        if (socialLoginProvider.isNotEmpty()) {
            adjustEvent.addCallbackParameter("social_login_provider", socialLoginProvider)
        }
        if (errorMessage.isNotEmpty()) {
            adjustEvent.addCallbackParameter("error_message", errorMessage)
        }
        Adjust.trackEvent(adjustEvent)
    }
}
