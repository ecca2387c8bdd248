package tracker

import android.app.Activity
import android.content.Context
import analytics.AppLogger

/**
 * Makes the tracker that records a room screen's lifecycle steps as breadcrumbs of its activity.
 */
object LifecycleTrackerFactory {

    fun create(context: Context?): LifecycleTracker = LifecycleTracker(context?.javaClass?.simpleName)

    class LifecycleTracker(private val source: String?) {

        fun attach(activity: Activity) = log("attach", activity)

        fun start(activity: Activity) = log("start", activity)

        fun stop(activity: Activity) = log("stop", activity)

        private fun log(step: String, activity: Activity) {
            AppLogger.logBreadcrumb("$step ${activity.javaClass.simpleName} ($source)")
        }
    }
}
