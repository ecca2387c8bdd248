/*
 * Wraps the Adjust SDK in static calls. initialize starts Adjust and hooks activity resume and
 * pause into it, and the other methods add or remove session callback parameters or send fixed or
 * caller-named events. trackPurchase alone keeps state: a timestamp it uses to drop purchases that
 * come within ten seconds of one it sent.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import annotations.ExposedApi
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent

object AdjustTracker {

    /**
     * Time in milliseconds of the last purchase trackPurchase actually sent; volatile so a write
     * on one thread is seen by others.
     */
    @Volatile
    private var lastTrackedRevenueTime = 0L

    @ExposedApi
    @JvmStatic
    fun initialize(context: Context) {
        val configuration = AdjustConfig(
            context,
            "YOUR_APP_TOKEN",
            "production"
        ).apply {
            setAppSecret(
                0L,
                0L,
                0L,
                0L,
                0L
            )
        }
        // The application context must be an Application or the cast throws. Each call registers
        // another callbacks object, so every resume and pause is forwarded once per call made.
        Adjust.onCreate(configuration)
        (context.applicationContext as Application)
            .registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    @ExposedApi
    @JvmStatic
    fun addLiveIdParameter(liveId: Int) {
        Adjust.addSessionCallbackParameter("live_id", liveId.toString())
    }

    @ExposedApi
    @JvmStatic
    fun addRoomIdParameter(roomId: Int) {
        Adjust.addSessionCallbackParameter("room_id", roomId.toString())
    }

    @ExposedApi
    @JvmStatic
    fun addUserIdParameter(userId: Int) {
        Adjust.addSessionCallbackParameter("user_id", userId.toString())
    }

    @ExposedApi
    @JvmStatic
    fun removeLiveIdParameter() {
        Adjust.removeSessionCallbackParameter("live_id")
    }

    @ExposedApi
    @JvmStatic
    fun removeRoomIdParameter() {
        Adjust.removeSessionCallbackParameter("room_id")
    }

    @ExposedApi
    @JvmStatic
    fun removeUserIdParameter() {
        Adjust.removeSessionCallbackParameter("user_id")
    }
    @ExposedApi
    @JvmStatic
    fun trackRoomEvent(roomId: Int) {
        val event = AdjustEvent("11wj85").apply {
            addCallbackParameter("room_id", roomId.toString())
        }
        Adjust.trackEvent(event)
    }

    @ExposedApi
    @JvmStatic
    fun trackEventType(eventType: String?) {
        // A null type returns without tracking anything.
        eventType ?: return
        val event = AdjustEvent(eventType)
        Adjust.trackEvent(event)
    }

    @ExposedApi
    @JvmStatic
    fun trackRevenueEvent(price: Double, concurrencyCode: String?) {
        val event = AdjustEvent("z9vps5").apply {
            setRevenue(price, concurrencyCode)
        }
        Adjust.trackEvent(event)
    }

    fun trackPurchase(currency: String, revenue: Int) {
        // Only zero is skipped; negative revenue passes this check.
        if (revenue == 0) return
        val now = System.currentTimeMillis()
        // At most one purchase event per 10 seconds
        if (now - lastTrackedRevenueTime < 10_000) return
        val event = AdjustEvent("g1att6").apply {
            setRevenue(revenue.toDouble(), currency)
            addCallbackParameter("category", "sg_web_purchase")
        }
        Adjust.trackEvent(event)
        // The time is stored only after a send, so dropped calls don't extend the window. After a
        // send at 100000 ms, a call at 105000 is dropped and one at 110000, a gap of exactly
        // 10000, goes through.
        lastTrackedRevenueTime = now
    }

    /**
     * Forwards only resume and pause to Adjust; every other activity callback does nothing.
     */
    class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) = Unit
    }

}
