package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunApplicationLogSender
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsFileBasedQueue
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase

import org.json.JSONObject


/**
 * Event tracker class.
 *
 */
internal class GlossomAdsEventTracker
    : GlossomAdsEventTrackerBase(GlossomAdsEventTrackerBase.TrackerType.EVENT, "GlossomAdsLibrary_Event", "event", "glossomAdsLibraryEvent",
        10, 2, 4, GlossomAdsLoader.HttpMethod.POST) {

    private val discardedQueueName = "discarded_event"
    // The discarded queue is trimmed once it has been restored.
    private var discardedEventQueue = GlossomAdsFileBasedQueue.getInstance(
        "discarded_event",
        AdfurikunSdk.appContext,
        getHandler(),
        object : GlossomAdsFileBasedQueue.OnQueueRestoreCompleteListener {
            override fun onComplete() {
                trimQueue()
            }
        })

    // region no pram override functions.
    /**
     * send an event with JSON data.
     *
     * @param jsonObject event data.
     */
    fun sendEvent(url: String?, jsonObject: JSONObject?) {
        // Two-argument calls resolve here, not to the overload with defaults.
        sendEvent(url, jsonObject?.toString())
    }

    /**
     * send an event with JSON data.
     *
     * @param jsonObject event data.
     * @param uniqueId unique id.
     * @param bodyCompression body compression setting.
     */
    fun sendEvent(url: String?, jsonObject: JSONObject?, uniqueId: String? = null, bodyCompression: Int = 0) {
        sendEvent(url, jsonObject?.toString(), uniqueId, bodyCompression)
    }
    // endregion no pram override functions

    // region override functions
    override fun clearEventData() {
        super.clearEventData()
        try {
            // Best effort: a failure here does not undo the base class clearing.
            discardedEventQueue?.clear()
        } catch (e: Exception) {
            // 操作なし
        }
    }
    // endregion override functions

    // region other functions
    fun addDiscardedEvent(eventInfo: String) {
        // Runs on the tracker's handler thread. It is dropped if there is no handler.
        getHandler()?.post(Runnable { enqueueDiscardedEvent(this, eventInfo) })
    }

    /**
     * Resend the discarded queue.
     *
     */
    @Synchronized
    fun sendDiscardedEvent() {
        // post to the tracker's handler.
        getHandler()?.post(Runnable { sendQueuedEvents(this) })
    }

    /**
     * Trim the discarded event queue when it exceeds its limits.
     *
     */
    private fun trimQueue() {
        try {
            val queue = discardedEventQueue
            if (queue != null) {
                // Trims only when the size or count limit is exceeded.
                if (exceedsMaxSize(queue) || exceedsMaxCount(queue)) {
                    // A percentage of 0 or less empties the queue.
                    if (getTrimPercentage() <= 0) {
                        // 容量を空にして終了
                        queue.clear()
                        return
                    }

                    val size = queue.size
                    // Truncated. Example: 15% of 10 items gives removeCount 1 and keepCount 9.
                    val removeCount = (getTrimPercentage() * size / 100.0f).toInt()
                    val keepCount = size - removeCount

                    // A percentage of 100 or more leaves an over-limit queue untouched.
                    if (keepCount <= 0) {
                        // length = 0 なので終了
                        return
                    }

                    // Small queues where truncation gives 0 are left as they are.
                    if (removeCount <= 0) {
                        // 削除アイテムなしで終了
                        return
                    }

                    // keep the first keepCount elements from the head of the queue.
                    val keepEventsArray = ArrayList<JSONObject?>()
                    for (i in 0 until keepCount) {
                        // Items are taken from the head, so those nearest the tail are dropped.
                        // Null polls reduce the number kept.
                        val keepEvent = queue.poll()
                        if (keepEvent != null) {
                            keepEventsArray.add(keepEvent)
                        }
                    }

                    queue.clear()

                    // add only keep elements.
                    for (keepEvent in keepEventsArray) {
                        if (keepEvent != null) {
                            queue.add(keepEvent)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // 操作なし
        }
    }
    // endregion other functions

    companion object {

        /**
         * push an event in the discarded event queue for resending.
         *
         * @param newEvent event data
         */
        private fun enqueueDiscardedEvent(tracker:GlossomAdsEventTracker, newEvent: String) {
            try {
                val queue = tracker.discardedEventQueue
                if (queue != null) {
                    val queueObj = HashMap<String, String>()
                    // Wrapped under "pramString", the key sendQueuedEvents reads.
                    queueObj["pramString"] = newEvent
                    queue.add(JSONObject(queueObj))

                    // Trims after every add.
                    tracker.trimQueue()
                }
            } catch (e: Exception) {
                // 操作なし
            }
        }

        /**
         * resend an event from the discarded event queue.
         *
         */
        private fun sendQueuedEvents(tracker:GlossomAdsEventTracker) {
            try {
                val queue = tracker.discardedEventQueue
                if (queue != null && queue.size > 0) {
                    // Each event is removed before it is sent and is never requeued. A malformed
                    // or missing "pramString" makes JSONObject throw, which ends the drain and
                    // leaves the rest queued.
                    do {
                        val queueObj = queue.poll()?: break

                        // get event send time and key.
                        var send_pram = JSONObject(queueObj.optString("pramString", ""))
                        var pram_str = send_pram.toString()
                        if (!pram_str.isBlank()) {
                            val id = send_pram.optString("id", "")
                            // Falls back to the current time when sdk_time_ms is missing.
                            val create_time = send_pram.optLong("sdk_time_ms", System.currentTimeMillis())

                            // Events without an application_log array are discarded without being
                            // sent.
                            send_pram.optJSONArray("application_log")?.let {
                                AdfurikunApplicationLogSender.sendEvent(it, id, create_time)
                            }
                        }
                    } while (true)
                }
            } catch (e: Exception) {
                // 操作なし
            }
        }
    }
}
