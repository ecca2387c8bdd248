package app.base.core.common

import android.app.Activity
import jp.obtarel.showroom.App

/**
 * Records the start of the app from the launcher.
 */
object AppTracker {
    /**
     * Marks the app launched, as IntentReceiverActivity does for links, so IntentReceiverService
     * hands later deep links to the running task.
     */
    @JvmStatic
    fun trackLaunch(activity: Activity) {
        (activity.application as App).setLaunched(true)
    }
}
