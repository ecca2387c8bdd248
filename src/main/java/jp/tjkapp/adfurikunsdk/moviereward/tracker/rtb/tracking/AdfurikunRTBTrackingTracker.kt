/*
 * Routes RTB tracking URLs through a lazily created singleton that owns a primary tracker and a
 * tracker for failed events. On first access it attaches a logging listener to each tracker. When
 * either tracker reports onMaxRetryCount, the event's URL, id, retry count, parameter string and
 * compression flag go to the failed tracker's enqueue. Callers send one URL with sendEventSafely
 * or a list with sendEvents, and clearEventData clears both trackers.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.tracking

import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase

internal object AdfurikunRTBTrackingTracker {

    private var initialized: Boolean = false

    private val simpleName = AdfurikunRTBTrackingTracker::class.java.simpleName
    private var trackingTracker = GlossomAdsRTBTrackingTracker()
    private var failedTrackingTracker = GlossomAdsFailedRTBTrackingTracker()

    private val trackerListener = object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
        override fun onStartEvent(url: String, uniqueId: String) {
            LogUtil.i("adfurikun", "$simpleName.mTracker: onStartEvent url= $url")
        }

        override fun onRetryEvent(url: String, retryCount: Int, responseCode: Int, isTimeout: Boolean, uniqueId: String) {
            LogUtil.i("adfurikun", "$simpleName.mTracker: onRetryEvent url= $url, retryCount= $retryCount")
        }

        override fun onFinishEvent(url: String, isSuccess: Boolean, uniqueId: String) {
            LogUtil.i("adfurikun", "$simpleName.mTracker: onFinishEvent url= $url, isSuccess= $isSuccess")
        }

        override fun onMaxRetryCount(url: String, uniqueId: String, retryCount: Int, paramString: String, bodyCompression: Int) {
            failedTrackingTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }
    }

    private val failedTrackerListener = object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
        override fun onStartEvent(url: String, uniqueId: String) {
            LogUtil.i("adfurikun", "$simpleName.mFailedTracker: onStartEvent url= $url")
        }

        override fun onRetryEvent(url: String, retryCount: Int, responseCode: Int, isTimeout: Boolean, uniqueId: String) {
            LogUtil.i("adfurikun", "$simpleName.mFailedTracker: onRetryEvent url= $url, retryCount= $retryCount")
        }

        override fun onFinishEvent(url: String, isSuccess: Boolean, uniqueId: String) {
            LogUtil.i("adfurikun", "$simpleName.mFailedTracker: onFinishEvent url= $url, isSuccess= $isSuccess")
        }

        override fun onMaxRetryCount(url: String, uniqueId: String, retryCount: Int, paramString: String, bodyCompression: Int) {
            failedTrackingTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }
    }

    /**
     * This block must stay below both listener properties, because Kotlin runs initializers in
     * declaration order and init would otherwise register null listeners.
     */
    init {
        init()
    }

    /**
     * URLs are sent in list order, each on its own. An exception on one URL is caught inside
     * sendEventSafely, so the rest are still sent, and the Boolean results are dropped. An empty
     * list sends nothing, and appId is passed on as the uniqueId.
     */
    fun sendEvents(appId: String?, urls: List<String>) {
        for (url in urls) {
            sendEventSafely(url, appId)
        }
    }

    /**
     * A null or blank url still returns true, because the tracking tracker returns early without
     * throwing. false means only that an exception was thrown synchronously.
     */
    fun sendEventSafely(url: String?, appId: String?): Boolean {
        var result = true
        try {
            trackingTracker.sendEvent(url, appId)
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "")
            result = false
        }
        return result
    }

    fun clearEventData() {
        trackingTracker.clearEventData()
        failedTrackingTracker.clearEventData()
    }

    /**
     * The initialized flag makes this idempotent, so an explicit call after the object's own init
     * block does not attach the listeners twice.
     */
    fun init() {
        if (initialized) {
            return
        }
        trackingTracker.setGlossomAdsEventListener(trackerListener)
        failedTrackingTracker.setGlossomAdsEventListener(failedTrackerListener)

        initialized = true
    }
}
