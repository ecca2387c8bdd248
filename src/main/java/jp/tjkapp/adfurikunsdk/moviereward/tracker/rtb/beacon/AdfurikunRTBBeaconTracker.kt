/*
 * Routes RTB beacon sends through a lazily created singleton that owns a primary tracker and a
 * tracker for failed events. On first access it attaches a logging listener to each tracker. When
 * either tracker reports onMaxRetryCount, the URL, id, retry count, parameter string and
 * compression flag go to the failed tracker's enqueue. Callers use sendEvent, and clearEventData
 * clears both trackers together.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.beacon

import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase

internal object AdfurikunRTBBeaconTracker {

    private var initialized: Boolean = false

    private val simpleName = AdfurikunRTBBeaconTracker::class.java.simpleName
    private var beaconTracker = GlossomAdsRTBBeaconTracker()
    private var failedBeaconTracker = GlossomAdsFailedRTBBeaconTracker()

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
            failedBeaconTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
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
            failedBeaconTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below both listener properties, or init would register listeners that are still null.
     */
    init {
        init()
    }

    fun clearEventData() {
        beaconTracker.clearEventData()
        failedBeaconTracker.clearEventData()
    }

    /**
     * The initialized flag turns repeat calls into no-ops, so an explicit call after the object's
     * own init block does not register the listeners a second time.
     */
    fun init() {
        if (initialized) {
            return
        }
        beaconTracker.setGlossomAdsEventListener(trackerListener)
        failedBeaconTracker.setGlossomAdsEventListener(failedTrackerListener)

        initialized = true
    }

    /**
     * Returns true whenever the tracker call returns without throwing, so true says nothing about
     * the server's response. Note that appId is passed on as the tracker's uniqueId argument.
     */
    fun sendEvent(url: String, appId: String, body: String): Boolean {
        var result = true
        try {
            beaconTracker.sendEvent(url, appId, body)
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "")
            result = false
        }
        return result
    }
}
