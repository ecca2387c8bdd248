/*
 * Keeps failed tracking events in a queue and decides, on each failure, whether an event is
 * retried, dropped or reported. A failed_retry_count stored in preferences under the tracker's
 * pref name grows alongside the base retry count. processFailedEvents reads that count to choose
 * between finishing the event, passing it to onMaxRetryCount, or scheduling a retry whose delay
 * grows with the square of the count. enqueue stamps each event with a next_retry_time, and
 * pollReadyEvent holds an event back until that time has passed; both limits are read from
 * FileUtil when the tracker is built.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsHandlerUtils
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsPreferencesUtil
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsUtils
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil

import org.json.JSONObject


/**
 * Failed event tracker base class.
 *
 */
internal open class GlossomAdsFailedEventTrackerBase(trackerType: GlossomAdsEventTrackerBase.TrackerType,
                                                     prefName: String, queueName: String,
                                                     eventHandlerName: String,
                                                     timeout: Int,
                                                     retryInterval: Int, maxRetryCount: Int,
                                                     httpMethod: GlossomAdsLoader.HttpMethod)
    : GlossomAdsEventTrackerBase(trackerType, prefName, queueName, eventHandlerName, timeout, retryInterval, maxRetryCount, httpMethod) {

    /**
     * When positive, processFailedEvents ends the event once the base retry count, read before
     * this attempt, reaches this value.
     */
    private val retryCountForRemove: Int
    /**
     * Seconds an enqueued event must wait before pollReadyEvent releases it; zero or less makes
     * enqueue do nothing and makes resumeQueue call prepareQueue.
     */
    private val resendMinInterval: Int

    init {
        val util = FileUtil.Companion
        retryCountForRemove = util.retryCountForRemove
        resendMinInterval = util.resendMinInterval
    }

    // region override functions.
    override fun incrementRetryCount() {
        super.incrementRetryCount()
        val appContext = AdfurikunSdk.appContext
        // The stored counter grows together with the base count and is kept in preferences; a
        // missing key starts at 0.
        var value = GlossomAdsPreferencesUtil.getInt(appContext, getPrefName(), "failed_retry_count", 0)
        GlossomAdsPreferencesUtil.setInt(appContext, getPrefName(), "failed_retry_count", ++value)
    }

    override fun pollReadyEvent(): JSONObject? {
        synchronized(this) {
            val jsonObj = super.pollReadyEvent()?: return null

            // An event without next_retry_time falls back to "-1", which is below now, so it is
            // returned at once; a blank value holds it back.
            val nextReTryTimeStr = jsonObj.optString("next_retry_time", "-1")?: "-1"

            if (nextReTryTimeStr.isBlank()) {
                return null
            }

            val now = System.currentTimeMillis()
            val nextRetryTime = java.lang.Long.parseLong(nextReTryTimeStr)

            if (nextRetryTime > now) {
                return null
            }

            return jsonObj
        }
    }

    fun enqueue(url: String?, uniqueId: String?, retryCount: Int, params: String?, bodyCompression: Int) {
        if (resendMinInterval > 0) {
            // post to the tracker's handler.
            getHandler()?.post {
                // Any failure while building or adding the entry is swallowed, so the event is
                // just not queued.
                try {
                    val queue = getEventQueue()
                    if (queue != null) {
                        val queueObj = HashMap<String, String>()
                        queueObj["url"] = url?: ""
                        if (uniqueId != null && !uniqueId.isBlank()) {
                            queueObj["uniqueId"] = uniqueId
                        }

                        // The body is kept only for POST trackers, under the key pramString.
                        if (getHttpMethod() == GlossomAdsLoader.HttpMethod.POST && params != null && !params.isBlank()) {
                            queueObj["pramString"] = params
                        }

                        queueObj["retryCount"] = retryCount.toString()
                        // Example: resendMinInterval 30 stamps the event with now + 30000 ms.
                        queueObj["next_retry_time"] = (System.currentTimeMillis() + resendMinInterval * 1000).toString()
                        queueObj["bodyCompression"] = bodyCompression.toString()

                        queue.add(JSONObject(queueObj))

                        reduceQueue(queue)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun resetRetryCount() {
        // clear fail retry counter
        GlossomAdsPreferencesUtil.setInt(AdfurikunSdk.appContext, getPrefName(), "failed_retry_count",0)
        super.resetRetryCount()
    }

    override fun resumeQueue() {
        if (resendMinInterval <= 0) {
            prepareQueue()
        }

        reduceQueue(getEventQueue())

        startSending()
    }

    override fun processFailedEvents() {
        val appContext = AdfurikunSdk.appContext
        // When offline, neither the tracker state nor any counter changes.
        if (!GlossomAdsUtils.isConnected(appContext)) {
            return
        }

        setTrackerStat(GlossomAdsEventTrackerBase.TrackerStat.RUNNING)

        // read fail retry counter
        val failedRetryCount = GlossomAdsPreferencesUtil.getInt(appContext, getPrefName(), "failed_retry_count",0)

        // Only when the count is exactly at the limit, the failed count is raised once for an
        // event with a non-blank URL.
        if (failedRetryCount == getMaxRetryCount()) {
            val url = getCurrentUrl()
            if (url != null && !url.isBlank()) {
                setFailedCount(getFailedCount() + 1)
            }
        }

        // Read before incrementing, so the removal check below sees the count from before this
        // attempt.
        val retryCount = getRetryCount()
        incrementRetryCount()

        // Checked before the max-retry branch, so an event dropped here gets onFinishEvent but
        // never onMaxRetryCount.
        if (retryCountForRemove > 0 && retryCount >= retryCountForRemove) {
            val listener = getEventListener()
            if (listener != null) {
                val url = GlossomAdsUtils.decode(getCurrentUrl())
                if (!url.isBlank()) {
                    listener.onFinishEvent(url, false, getCurrentUniqueId())
                } else {
                    LogUtil.v("adfurikun", "send finish event failed. decoded url is null, trash event")
                }
            }
            // reset retry counter
            resetRetryCount()
            return
        }

        // Uses the stored count read before the increment; at or above the limit, the event is
        // finished as failed and passed to onMaxRetryCount with its retry count, params and
        // compression.
        if (failedRetryCount >= getMaxRetryCount()) {
            val listener = getEventListener()
            if (listener != null) {
                val url = GlossomAdsUtils.decode(getCurrentUrl())
                if (!url.isBlank()) {
                    listener.onFinishEvent(url, false, getCurrentUniqueId())
                } else {
                    LogUtil.v("adfurikun", "send finish event failed. decoded url is null")
                }
                listener.onMaxRetryCount(getCurrentUrl(), getCurrentUniqueId(), retryCount, getCurrentParams(), getCurrentBodyCompression())
            }
            // reset retry counter
            resetRetryCount()
            return
        }

        // Connectivity is checked again after the counters changed; if it is lost, no retry is
        // scheduled.
        if (!GlossomAdsUtils.isConnected(appContext)) {
            return
        }

        // The delay grows with the square of the count: a failed count of 2 and a retry interval
        // of 3 give 2*2*3*1000 = 12000 ms, and a count of 0 gives no delay.
        val delayTime = failedRetryCount * failedRetryCount * getRetryInterval() * 1000
        LogUtil.v("adfurikun", "wait before retry event(" + delayTime/1000 + " sec)")
        // Any pending send task is removed, so only the retry task runs after the wait.
        getHandler()?.removeCallbacks(getSendTask())
        GlossomAdsHandlerUtils.postDelayed(getHandler(), getRetryTask(), delayTime)
    }
    // endregion override functions.

    companion object
}
