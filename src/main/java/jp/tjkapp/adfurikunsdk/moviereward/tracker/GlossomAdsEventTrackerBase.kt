// Stand-in for the Adfurikun SDK's event sender (the SDK core is not in the project): keeps the events in a file queue and sends them one by one to the URLs the ad info names, retrying a failed one.
package jp.tjkapp.adfurikunsdk.moviereward.tracker

import android.os.Handler
import android.os.HandlerThread
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsFileBasedQueue
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import org.json.JSONObject

/**
 * Queueing, sending and retrying run as tasks on one HandlerThread. Events therefore go out
 * strictly one at a time, and a slow connection delays every later event.
 */
internal abstract class GlossomAdsEventTrackerBase(
    private val trackerType: TrackerType,
    private val prefName: String,
    private val queueName: String,
    eventHandlerName: String,
    private val timeout: Int,
    private val retryInterval: Int,
    private val maxRetryCount: Int,
    private val httpMethod: GlossomAdsLoader.HttpMethod
) {
    enum class TrackerType { EVENT, BEACON, TRACKING }
    enum class TrackerStat { IDLE, RUNNING }

    interface GlossomAdsEventListener {
        fun onStartEvent(url: String, uniqueId: String)
        fun onRetryEvent(url: String, retryCount: Int, responseCode: Int, isTimeout: Boolean, uniqueId: String)
        fun onFinishEvent(url: String, isSuccess: Boolean, uniqueId: String)
        fun onMaxRetryCount(url: String, uniqueId: String, retryCount: Int, paramString: String, bodyCompression: Int)
    }

    /**
     * Each tracker has its own HandlerThread. The blocking HTTP calls in sendCurrent run here, not
     * on the caller's thread.
     */
    private val handler: Handler = HandlerThread(eventHandlerName).run { start(); Handler(looper) }
    private var eventQueue: GlossomAdsFileBasedQueue? = null
    private var eventListener: GlossomAdsEventListener? = null
    private var trackerStat = TrackerStat.IDLE
    /**
     * Holds the event being sent, or null when none is in flight; sendNext won't start another
     * while this is set.
     */
    private var current: JSONObject? = null
    /**
     * Counts failures of the current event so far. It goes back to 0 together with current once
     * the event succeeds or is given up.
     */
    private var retryCount = 0
    private var failedCount = 0
    private val sendTask = Runnable { sendNext() }
    private val retryTask = Runnable { sendCurrent() }

    init {
        handler.post { prepareQueue() }
    }

    fun getTrackerType() = trackerType
    fun getHandler(): Handler? = handler
    fun getPrefName() = prefName
    fun getHttpMethod() = httpMethod
    fun getEventQueue() = eventQueue
    fun getEventListener() = eventListener
    fun setGlossomAdsEventListener(listener: GlossomAdsEventListener?) { eventListener = listener }
    fun setTrackerStat(stat: TrackerStat) { trackerStat = stat }
    fun getMaxRetryCount() = maxRetryCount
    fun getRetryInterval(): Long = retryInterval.toLong()
    fun getRetryCount() = retryCount
    fun getFailedCount() = failedCount
    fun setFailedCount(count: Int) { failedCount = count }
    fun getTrimPercentage() = 50
    fun getSendTask() = sendTask
    fun getRetryTask() = retryTask
    fun getCurrentUrl(): String = current?.optString("url", "") ?: ""
    fun getCurrentUniqueId(): String = current?.optString("uniqueId", "") ?: ""
    /**
     * Reads the "pramString" key, the same spelling sendEvent stores, so the two must change
     * together.
     */
    fun getCurrentParams(): String = current?.optString("pramString", "") ?: ""
    fun getCurrentBodyCompression(): Int = current?.optInt("bodyCompression", 0) ?: 0

    /**
     * Creates the queue once. When the queue reports its restore complete, resumeQueue trims it
     * and starts sending what was left.
     */
    fun prepareQueue() {
        if (eventQueue == null) {
            eventQueue = GlossomAdsFileBasedQueue.getInstance(queueName, AdfurikunSdk.appContext, handler,
                object : GlossomAdsFileBasedQueue.OnQueueRestoreCompleteListener {
                    override fun onComplete() {
                        resumeQueue()
                    }
                })
        }
    }

    /**
     * More than 300 events, or a string form longer than 1 MiB, counts as over the limit.
     */
    fun exceedsMaxCount(queue: GlossomAdsFileBasedQueue?): Boolean = queue != null && queue.size > MAX_QUEUE_COUNT
    fun exceedsMaxSize(queue: GlossomAdsFileBasedQueue?): Boolean = queue != null && queue.toString().length > MAX_QUEUE_SIZE

    /** Drops the oldest events while the queue is over its limits. */
    fun reduceQueue(queue: GlossomAdsFileBasedQueue?) {
        // The loop also ends when poll returns null, so an empty queue can't spin forever.
        while (queue != null && (exceedsMaxCount(queue) || exceedsMaxSize(queue)) && queue.poll() != null) Unit
    }

    fun sendEvent(url: String?, params: String?, uniqueId: String? = null, bodyCompression: Int = 0) {
        if (url.isNullOrBlank()) return
        handler.post {
            // If the queue is still unavailable after prepareQueue, the event is discarded.
            prepareQueue()
            val queue = eventQueue ?: return@post
            val event = JSONObject().put("url", url).put("bodyCompression", bodyCompression.toString())
            uniqueId?.let { event.put("uniqueId", it) }
            params?.let { event.put("pramString", it) }
            queue.add(event)
            // The new event is added before trimming, so an overfull queue gives up its oldest
            // entries first.
            reduceQueue(queue)
            startSending()
        }
    }

    fun startSending() {
        // Only an idle tracker posts sendTask here. While an event is in flight, the next one is
        // picked up when resetRetryCount posts sendTask.
        if (trackerStat == TrackerStat.IDLE) handler.post(sendTask)
    }

    open fun resumeQueue() {
        reduceQueue(eventQueue)
        startSending()
    }

    open fun pollReadyEvent(): JSONObject? = eventQueue?.poll()

    open fun incrementRetryCount() {
        retryCount++
    }

    /**
     * Besides zeroing the counter, this ends the current event and posts sendTask, so the next
     * queued event starts; an empty queue returns the state to IDLE.
     */
    open fun resetRetryCount() {
        retryCount = 0
        current = null
        trackerStat = TrackerStat.IDLE
        handler.post(sendTask)
    }

    open fun clearEventData() {
        // A retry already waiting is cancelled before the queue is emptied. The sendTask that
        // follows finds nothing and goes idle.
        handler.post {
            handler.removeCallbacks(retryTask)
            eventQueue?.clear()
            resetRetryCount()
        }
    }

    /** After a failed send: retry later, or give the event up after the last try. */
    open fun processFailedEvents() {
        trackerStat = TrackerStat.RUNNING
        // The limit counts retries. With maxRetryCount 3 the event is sent four times, and the
        // fourth failure makes retryCount 4 and gives the event up.
        incrementRetryCount()
        if (retryCount > maxRetryCount) {
            eventListener?.let {
                it.onFinishEvent(getCurrentUrl(), false, getCurrentUniqueId())
                it.onMaxRetryCount(getCurrentUrl(), getCurrentUniqueId(), retryCount, getCurrentParams(), getCurrentBodyCompression())
            }
            resetRetryCount()
            return
        }
        // The delay grows linearly, with retryInterval in seconds: with an interval of 5, the
        // first retry waits 5000 ms and the second 10000 ms.
        handler.postDelayed(retryTask, retryCount * getRetryInterval() * 1000L)
    }

    private fun sendNext() {
        // Extra sendTask posts do nothing, because an event already in flight makes this return.
        if (current != null) return
        current = pollReadyEvent()
        if (current == null) {
            trackerStat = TrackerStat.IDLE
            return
        }
        trackerStat = TrackerStat.RUNNING
        eventListener?.onStartEvent(getCurrentUrl(), getCurrentUniqueId())
        sendCurrent()
    }

    private fun sendCurrent() {
        val url = getCurrentUrl().takeIf { it.isNotEmpty() } ?: return
        var code = 0
        var isTimeout = false
        var con: HttpURLConnection? = null
        try {
            con = URL(url).openConnection() as HttpURLConnection
            // timeout is given in seconds.
            con.connectTimeout = timeout * 1000
            con.readTimeout = timeout * 1000
            con.requestMethod = httpMethod.name
            if (httpMethod == GlossomAdsLoader.HttpMethod.POST) {
                con.doOutput = true
                con.setRequestProperty("Content-Type", "application/json")
                // POST writes the parameter string as UTF-8, Kotlin's default for toByteArray; GET
                // sends no body.
                con.outputStream.use { it.write(getCurrentParams().toByteArray()) }
            }
            code = con.responseCode
        } catch (e: SocketTimeoutException) {
            isTimeout = true
        } catch (e: Exception) {
            code = 0
        } finally {
            con?.disconnect()
        }
        // Any 2xx response counts as delivered. Other codes, timeouts and other exceptions (both
        // leaving code 0) take the retry path.
        if (code in 200..299) {
            eventListener?.onFinishEvent(url, true, getCurrentUniqueId())
            resetRetryCount()
        } else {
            // retryCount is read before this failure is added, so the first failure reports 0.
            eventListener?.onRetryEvent(url, retryCount, code, isTimeout, getCurrentUniqueId())
            processFailedEvents()
        }
    }

    companion object {
        private const val MAX_QUEUE_COUNT = 300
        private const val MAX_QUEUE_SIZE = 1024 * 1024
    }
}
