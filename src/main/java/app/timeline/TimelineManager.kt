/*
 * Buffers comments, translated comments, gifts and purchase histories for a live timeline, then
 * moves them into displayed lists and tells each category's listeners which ranges changed.
 * Producers push items onto the head of per-category add-queues, or push contiguous groups onto
 * remove-queues, and each push calls scheduleDrain. That starts a Timer which, every 100 ms, uses
 * computeMode to choose between adding and removing. It posts the actual list changes to the main
 * looper, so the list changes and listener calls made by draining happen on the main thread. Log
 * loaders skip the queues: they append history to the list tails and then re-sort the combined
 * timeline newest first.
 */
package app.timeline

import android.os.Handler
import android.os.Looper
import analytics.AppLogger
import analytics.TelmeRexTracker
import app.util3.DeviceUtils
import jp.obtarel.showroom.data.source.remote.net.value.Comment
import jp.obtarel.showroom.data.source.remote.net.value.CommentLog
import jp.obtarel.showroom.data.source.remote.net.value.GiftLog
import jp.obtarel.showroom.data.source.remote.net.value.PurchaseHistory
import jp.obtarel.showroom.data.source.remote.net.value.PurchaseLog
import jp.obtarel.showroom.data.source.remote.net.value.ThrownGift
import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem
import java.io.Serializable
import java.util.HashSet
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask

/**
 * All item lists and queues live in the injected Timeline. The manager's own state is the listener
 * lists, the drain timer, the mode and the current welcome cell.
 */
class TimelineManager(
    private val timeline: Timeline
) {

    /**
     * These helpers touch only their arguments, so the same code serves every category. They run
     * inside Runnables posted to the main handler.
     */
    companion object {
        /**
         * Drains items from [queue] into [items] list and notifies [listeners].
         * Trims overflow if [items] exceeds [maxNum].
         */
        private fun <T> drainQueue(
            queue: LinkedList<T>,
            listeners: ArrayList<TimelineListener>,
            items: LinkedList<T>,
            maxNum: Int
        ) {
            // Holds how many items moved from the queue. This becomes the inserted range length
            // reported to listeners.
            var count: Int
            // Producers also call addFirst under this queue's lock, so none of them can add an
            // item between the copy and the clear.
            synchronized(queue) {
                count = queue.size
                if (count == 0) return
                try {
                    // The queue is already newest first because producers call addFirst, so
                    // inserting it whole at index 0 keeps items newest first. Example: enqueueing
                    // a and then b gives [b, a]; with items [x], the result is [b, a, x].
                    items.addAll(0, queue)
                } catch (e: ArrayIndexOutOfBoundsException) {
                    AppLogger.logError(e)
                    // After a failure, listeners are told about a range of 0, and the queue is
                    // still cleared below.
                    count = 0
                }
                queue.clear()
            }
            // TimelineListView takes onItemRemoved as an insertion of the range, and
            // onItemInserted as its removal.
            listeners.forEach { it.onItemRemoved(0, count) }

            // The cap trims only from the tail, which is the oldest end. With 999 items and 3
            // drained, the list reaches 1002 and the last 2 are removed. Listeners then get the
            // new size as position and the trimmed count.
            if (items.size > maxNum) {
                val sizeBeforeTrim = items.size
                while (items.size > maxNum) {
                    items.removeLast()
                }
                listeners.forEach { it.onItemInserted(items.size, sizeBeforeTrim - items.size) }
            }
        }

        /**
         * Removes a group of [itemsToRemove] from [items] and notifies [listeners].
         */
        private fun <T> removeFromQueue(
            itemsToRemove: ArrayList<T>,
            items: LinkedList<T>,
            listeners: ArrayList<TimelineListener>
        ) {
            try {
                synchronized(itemsToRemove) {
                    synchronized(items) {
                        // The index of the first group member still present becomes the start of
                        // the reported range. If no member is present, the group is discarded
                        // without notifying listeners.
                        var index = -1
                        val iterator = itemsToRemove.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            if (items.contains(item)) {
                                index = items.indexOf(item)
                                break
                            }
                        }
                        if (index == -1) return
                        val count = items.size
                        // Groups are built from contiguous runs, so removing one usually clears a
                        // single range that starts at index. Example: items [x, c1, c2, y] and
                        // group [c1, c2] give index 1 and delta 2, leaving [x, y].
                        items.removeAll(itemsToRemove.toSet())
                        val delta = count - items.size
                        listeners.forEach { it.onItemInserted(index, delta) }
                    }
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                AppLogger.logError(e)
            }
        }
    }

    /**
     * Each displayed list has its own listener list, and each drain notifies only the one for its
     * category. Adding a listener allows duplicates, and removing one drops a single occurrence.
     */
    private val timelineListeners = ArrayList<TimelineListener>()
    private val commentListeners = ArrayList<TimelineListener>()
    private val translatedCommentListeners = ArrayList<TimelineListener>()
    private val giftListeners = ArrayList<TimelineListener>()
    private val purchaseListeners = ArrayList<TimelineListener>()
    /**
     * Welcome listeners receive only onRetry, which comes from setTelmeRex on the calling thread.
     */
    private val welcomeListeners = ArrayList<RefreshListener>()

    /**
     * The last value from computeMode: 0 idle, 1 adding, 2 removing. computeMode reads it to
     * alternate when both kinds of work are pending.
     */
    private var mode = 0
    /**
     * Holds a pinned welcome cell, or an empty TelmeRexCell after a pinned one is replaced by an
     * unpinned one. It is null at first and after clear.
     */
    private var telmeRex: Comment? = null
    /**
     * Non-null only while a drain loop runs. It is guarded by the lock on this, so scheduleDrain
     * starts at most one Timer.
     */
    private var timer: Timer? = null
    /**
     * Bound to the main looper, so every drain and removal posted through it changes lists and
     * calls listeners on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun addTimelineListener(listener: TimelineListener) {
        timelineListeners.add(listener)
    }

    fun removeTimelineListener(listener: TimelineListener) {
        if (timelineListeners.contains(listener)) {
            timelineListeners.remove(listener)
        }
    }

    fun addCommentListener(listener: TimelineListener) {
        commentListeners.add(listener)
    }

    fun removeCommentListener(listener: TimelineListener) {
        if (commentListeners.contains(listener)) {
            commentListeners.remove(listener)
        }
    }

    fun addTranslatedCommentListener(listener: TimelineListener) {
        translatedCommentListeners.add(listener)
    }

    fun removeTranslatedCommentListener(listener: TimelineListener) {
        if (translatedCommentListeners.contains(listener)) {
            translatedCommentListeners.remove(listener)
        }
    }

    fun addGiftListener(listener: TimelineListener) {
        giftListeners.add(listener)
    }

    fun removeGiftListener(listener: TimelineListener) {
        if (giftListeners.contains(listener)) {
            giftListeners.remove(listener)
        }
    }

    fun addPurchaseListener(listener: TimelineListener) {
        purchaseListeners.add(listener)
    }

    fun removePurchaseListener(listener: TimelineListener) {
        if (purchaseListeners.contains(listener)) {
            purchaseListeners.remove(listener)
        }
    }

    fun addWelcomeListener(listener: RefreshListener) {
        welcomeListeners.add(listener)
    }

    fun removeWelcomeListener(listener: RefreshListener) {
        if (welcomeListeners.contains(listener)) {
            welcomeListeners.remove(listener)
        }
    }

    /**
     * The counts and positioned getters read the displayed lists, not the queues, so items still
     * waiting to be drained are not counted. A position outside 0 until the count makes LinkedList
     * throw IndexOutOfBoundsException.
     */
    fun getTimelineCount() = timeline.timelineItems.size

    fun getCommentCount() = timeline.comments.size

    fun getTranslatedCommentCount() = timeline.translatedComments.size

    fun getGiftCount() = timeline.gifts.size

    fun getPurchaseCount() = timeline.purchaseHistories.size

    /**
     * The head of comments is the newest drained comment, because drains insert at index 0.
     */
    fun getFirstComment(): Comment? = if (timeline.comments.isEmpty()) null else timeline.comments.first

    fun getCommentAt(position: Int): Comment = timeline.comments[position]

    fun getTimelineItemAt(position: Int): TimelineItem = timeline.timelineItems[position]

    fun getTranslatedCommentAt(position: Int): Comment = timeline.translatedComments[position]

    fun getGiftAt(position: Int): ThrownGift = timeline.gifts[position]

    fun getPurchaseAt(position: Int): PurchaseHistory = timeline.purchaseHistories[position]

    fun getTelmeRex() = telmeRex

    fun setTelmeRex(telmeRexCell: TelmeRexCell) {
        // Earlier welcome cells are queued for removal first. The groups come from a snapshot of
        // the displayed lists, so the cell enqueued below is not in them.
        queueWelcomeRemovals()
        // A pinned cell is kept aside in telmeRex instead of joining the lists, and the welcome
        // listeners refresh to show it.
        if (telmeRexCell.isPinned) {
            telmeRex = telmeRexCell
            welcomeListeners.forEach { it.onRetry() }
        } else {
            if (telmeRex is TelmeRexCell) {
                // A previously pinned cell is replaced by an empty TelmeRexCell rather than
                // null, and the welcome listeners are told to refresh.
                telmeRex = TelmeRexCell()
                welcomeListeners.forEach { it.onRetry() }
            }
            // An unpinned cell enters both the comment and timeline queues, so it appears in both
            // lists after the next add drain.
            enqueueComment(telmeRexCell)
            enqueueTimelineItem(telmeRexCell)
        }
        // The impression is sent for pinned and unpinned cells alike, but only when the cell
        // carries comment text.
        if (telmeRexCell.hasCommentString()) {
            TelmeRexTracker.sendWelcomeImpression(
                telmeRexCell.roomId, telmeRexCell.liveId, telmeRexCell.eventData?.event_id
            )
        }
    }

    /**
     * Returns 0 when all queues are empty, 1 to drain the add-queues and 2 to drain the
     * remove-queues; when both kinds have items it alternates with the previous mode.
     */
    private fun computeMode(): Int {
        // Queue sizes are read without locking the queues, so the totals are a snapshot used only
        // to choose the mode.
        val addTotal = timeline.commentsQueue.size + timeline.giftsQueue.size +
                timeline.timelineItemsQueue.size + timeline.purchaseHistoriesQueue.size +
                timeline.translatedCommentQueue.size
        val removeTotal = timeline.removeCommentsQueue.size + timeline.removeGiftsQueue.size +
                timeline.removeTimelineItemsQueue.size + timeline.removeTranslatedCommentsQueue.size
        return when {
            addTotal == 0 && removeTotal == 0 -> 0
            addTotal != 0 && removeTotal == 0 -> 1
            addTotal == 0 && removeTotal > 0 -> 2
            // Example: with adds and removals both pending and mode 1, this returns 2. setMode
            // stores the 2, so on the next tick, with both still pending, it returns 1.
            mode == 1 -> 2
            else -> 1
        }
    }

    /**
     * The timer task cancels itself when this returns true. It sums the comment, translated
     * comment, gift and timeline item queues, both add and remove.
     */
    private fun isTimelineEmpty(): Boolean {
        val addTotal = timeline.commentsQueue.size + timeline.giftsQueue.size +
                timeline.timelineItemsQueue.size + timeline.translatedCommentQueue.size
        val removeTotal = timeline.removeCommentsQueue.size + timeline.removeGiftsQueue.size +
                timeline.removeTimelineItemsQueue.size + timeline.removeTranslatedCommentsQueue.size
        return addTotal + removeTotal == 0
    }

    /**
     * The only public enqueue. addFirst keeps the newest item at the head of the queue, in the
     * same order that drainQueue inserts.
     */
    fun enqueueTimelineItem(timelineItem: TimelineItem) {
        synchronized(timeline.timelineItemsQueue) { timeline.timelineItemsQueue.addFirst(timelineItem) }
        scheduleDrain()
    }

    /**
     * Each enqueue locks only its own queue, the same lock drainQueue holds, and then makes sure
     * the timer is running.
     */
    private fun enqueueComment(comment: Comment) {
        synchronized(timeline.commentsQueue) { timeline.commentsQueue.addFirst(comment) }
        scheduleDrain()
    }

    private fun enqueueTranslatedComment(comment: Comment) {
        synchronized(timeline.translatedCommentQueue) { timeline.translatedCommentQueue.addFirst(comment) }
        scheduleDrain()
    }

    private fun enqueueGift(gift: ThrownGift) {
        synchronized(timeline.giftsQueue) { timeline.giftsQueue.addFirst(gift) }
        scheduleDrain()
    }

    private fun enqueuePurchase(purchase: PurchaseHistory) {
        synchronized(timeline.purchaseHistoriesQueue) { timeline.purchaseHistoriesQueue.addFirst(purchase) }
        scheduleDrain()
    }

    /**
     * Adds each group of [newItems] to [target] under synchronization.
     */
    private fun <T> enqueueRemovals(
        target: LinkedList<ArrayList<T>>,
        newItems: LinkedList<ArrayList<T>>
    ) {
        // Groups are appended in scan order and drainRemoveQueue polls from the head. Runs nearer
        // the newest end of a list are therefore removed first.
        newItems.forEach { group ->
            synchronized(target) { target.add(group) }
        }
    }

    /**
     * Posts a drain of [queue] into [items] on the main handler, notifying [listeners].
     */
    private fun <T> postDrain(
        items: LinkedList<T>,
        queue: LinkedList<T>,
        listeners: ArrayList<TimelineListener>,
        maxNum: Int
    ) {
        // Only the post happens on the timer thread. The queue is read and cleared later on the
        // main thread, so items enqueued before the Runnable runs are included.
        handler.post { drainQueue(queue, listeners, items, maxNum) }
    }

    /**
     * Polls the next group from [removeQueue] and posts its removal from [items] on the main handler.
     */
    private fun <T> drainRemoveQueue(
        items: LinkedList<T>,
        removeQueue: LinkedList<ArrayList<T>>,
        listeners: ArrayList<TimelineListener>
    ) {
        // Takes at most one group per call, so each remove tick removes one run per category;
        // three runs need three remove ticks. poll returns null on an empty queue, which ends the
        // call.
        synchronized(removeQueue) {
            val group = removeQueue.poll() ?: return
            handler.post { removeFromQueue(group, items, listeners) }
        }
    }

    /**
     * Called only from setTelmeRex. It scans only comments and timelineItems, so welcome cells
     * still waiting in the add queues are not included.
     */
    private fun queueWelcomeRemovals() {
        val commentGroups = LinkedList<ArrayList<Comment>>()
        synchronized(timeline.comments) {
            // Each contiguous run of welcome cells becomes its own group.
            var inGroup = false
            // Example: comments [W1, W2, c, W3], where the W entries are welcome cells, give the
            // groups [W1, W2] and [W3].
            timeline.comments.forEach { c ->
                if (c is TelmeRexCell) {
                    if (!inGroup) commentGroups.addLast(ArrayList())
                    commentGroups.last.add(c)
                    inGroup = true
                } else {
                    inGroup = false
                }
            }
        }
        val timelineGroups = LinkedList<ArrayList<TimelineItem>>()
        synchronized(timeline.timelineItems) {
            var inGroup = false
            timeline.timelineItems.forEach { item ->
                if (item is TelmeRexCell) {
                    if (!inGroup) timelineGroups.addLast(ArrayList())
                    timelineGroups.last.add(item)
                    inGroup = true
                } else {
                    inGroup = false
                }
            }
        }
        enqueueRemovals(timeline.removeCommentsQueue, commentGroups)
        enqueueRemovals(timeline.removeTimelineItemsQueue, timelineGroups)
        // The check counts all pending groups, including ones queued earlier, so the timer also
        // restarts for leftover groups.
        if (timeline.removeCommentsQueue.size + timeline.removeTimelineItemsQueue.size != 0) {
            scheduleDrain()
        }
    }

    fun removeCommentsByUser(removeCommentUserIds: HashSet<Int>) {
        // Returns early when no displayed list has anything. Items still in the add queues are
        // never scanned, so they are not removed.
        if (timeline.comments.size + timeline.timelineItems.size + timeline.translatedComments.size == 0) return
        queueCommentRemovals(removeCommentUserIds)
        if (timeline.removeCommentsQueue.size + timeline.removeTimelineItemsQueue.size + timeline.translatedComments.size == 0) return
        scheduleDrain()
    }

    // Each contiguous run of matching items becomes its own removal group.
    private fun queueCommentRemovals(userIds: HashSet<Int>) {
        val commentGroups = LinkedList<ArrayList<Comment>>()
        synchronized(timeline.comments) {
            var inGroup = false
            for (c in timeline.comments) {
                // A comment from another user ends the current run, so the next match opens a new
                // group.
                if (!userIds.contains(c.user_id)) {
                    inGroup = false
                    continue
                }
                if (!inGroup) commentGroups.addLast(ArrayList())
                commentGroups.last.add(c)
                inGroup = true
            }
        }
        val timelineGroups = LinkedList<ArrayList<TimelineItem>>()
        synchronized(timeline.timelineItems) {
            var inGroup = false
            for (item in timeline.timelineItems) {
                // Only Comment entries from the users join a run. Any other item breaks it,
                // so comments separated by gifts land in separate groups.
                if (item is Comment && userIds.contains(item.user_id)) {
                    if (!inGroup) timelineGroups.addLast(ArrayList())
                    timelineGroups.last.add(item)
                    inGroup = true
                } else {
                    inGroup = false
                }
            }
        }
        // Translated comments are grouped separately and go to their own remove queue, which is
        // drained against translatedComments.
        val translatedGroups = LinkedList<ArrayList<Comment>>()
        synchronized(timeline.translatedComments) {
            var inGroup = false
            for (c in timeline.translatedComments) {
                if (!userIds.contains(c.user_id)) {
                    inGroup = false
                    continue
                }
                if (!inGroup) translatedGroups.addLast(ArrayList())
                translatedGroups.last.add(c)
                inGroup = true
            }
        }
        enqueueRemovals(timeline.removeCommentsQueue, commentGroups)
        enqueueRemovals(timeline.removeTimelineItemsQueue, timelineGroups)
        enqueueRemovals(timeline.removeTranslatedCommentsQueue, translatedGroups)
    }

    /**
     * Mirrors removeCommentsByUser for gifts. Only drained gifts and timeline items are scanned,
     * and the timer starts only when a remove queue holds groups.
     */
    fun removeGiftsByUser(removeGiftsUserIds: HashSet<Int>) {
        if (timeline.gifts.size + timeline.timelineItems.size == 0) return
        queueGiftRemovals(removeGiftsUserIds)
        if (timeline.removeGiftsQueue.size + timeline.removeTimelineItemsQueue.size == 0) return
        scheduleDrain()
    }

    // Each contiguous run of matching gifts becomes its own removal group.
    private fun queueGiftRemovals(userIds: HashSet<Int>) {
        val giftGroups = LinkedList<ArrayList<ThrownGift>>()
        synchronized(timeline.gifts) {
            var inGroup = false
            for (g in timeline.gifts) {
                if (!userIds.contains(g.user_id)) {
                    inGroup = false
                    continue
                }
                if (!inGroup) giftGroups.addLast(ArrayList())
                giftGroups.last.add(g)
                inGroup = true
            }
        }
        val timelineGroups = LinkedList<ArrayList<TimelineItem>>()
        synchronized(timeline.timelineItems) {
            var inGroup = false
            for (item in timeline.timelineItems) {
                // Only ThrownGift entries from these users extend a run. Comments or purchases
                // between them split the run into separate groups.
                if (item is ThrownGift && userIds.contains(item.user_id)) {
                    if (!inGroup) timelineGroups.addLast(ArrayList())
                    timelineGroups.last.add(item)
                    inGroup = true
                } else {
                    inGroup = false
                }
            }
        }
        enqueueRemovals(timeline.removeGiftsQueue, giftGroups)
        enqueueRemovals(timeline.removeTimelineItemsQueue, timelineGroups)
    }

    /**
     * Returns the same comment when its translated text passes isNonBlank and it is queued, or
     * null when it is rejected. orEmpty turns null text into an empty string before the check.
     */
    fun addTranslatedComment(comment: Comment): Comment? {
        return if (isNonBlank(comment.translated_comment.orEmpty())) {
            enqueueTranslatedComment(comment)
            comment
        } else {
            null
        }
    }

    /**
     * The same Comment object is queued for both the comment list and the timeline, so one drain
     * tick places it in each. The return value tells the caller whether it was accepted.
     */
    fun addComment(comment: Comment): Comment? {
        return if (isNonBlank(comment.comment.orEmpty())) {
            enqueueComment(comment)
            enqueueTimelineItem(comment)
            comment
        } else {
            null
        }
    }

    /**
     * There is no text check here; the purchase goes to both the purchase list and the timeline.
     */
    fun addPurchase(purchaseHistory: PurchaseHistory) {
        enqueuePurchase(purchaseHistory)
        enqueueTimelineItem(purchaseHistory)
    }

    fun addThrownGift(thrownGift: ThrownGift) {
        enqueueGift(thrownGift)
        enqueueTimelineItem(thrownGift)
    }

    // Every 100 ms drains either the add-queues or the remove-queues; stops once they are empty.
    private fun scheduleDrain() {
        // The null check and the assignment share one lock, so concurrent enqueues start only one
        // Timer. Later enqueues just add to queues that the running task already drains.
        synchronized(this) {
            if (timer != null) return
            timer = Timer()
            // The first run comes 100 ms after scheduling and then every 100 ms, on the Timer's
            // own thread.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // The task takes the same lock as scheduleDrain and clear, so a cancel or a
                    // restart cannot interleave with a tick.
                    synchronized(this@TimelineManager) {
                        if (isTimelineEmpty()) {
                            timer?.cancel()
                            timer = null
                        } else {
                            val newMode = computeMode()
                            setMode(newMode)
                            when (newMode) {
                                1 -> {
                                    // Each add tick posts five drains. Each list is capped at 1000
                                    // by trimming its oldest tail items.
                                    postDrain(timeline.comments, timeline.commentsQueue, commentListeners, 1000)
                                    postDrain(timeline.translatedComments, timeline.translatedCommentQueue, translatedCommentListeners, 1000)
                                    postDrain(timeline.gifts, timeline.giftsQueue, giftListeners, 1000)
                                    postDrain(timeline.purchaseHistories, timeline.purchaseHistoriesQueue, purchaseListeners, 1000)
                                    postDrain(timeline.timelineItems, timeline.timelineItemsQueue, timelineListeners, 1000)
                                }
                                2 -> {
                                    // Each non-empty remove queue gives up one group per tick.
                                    if (timeline.removeCommentsQueue.isNotEmpty()) {
                                        drainRemoveQueue(timeline.comments, timeline.removeCommentsQueue, commentListeners)
                                    }
                                    if (timeline.removeGiftsQueue.isNotEmpty()) {
                                        drainRemoveQueue(timeline.gifts, timeline.removeGiftsQueue, giftListeners)
                                    }
                                    if (timeline.removeTimelineItemsQueue.isNotEmpty()) {
                                        drainRemoveQueue(timeline.timelineItems, timeline.removeTimelineItemsQueue, timelineListeners)
                                    }
                                    if (timeline.removeTranslatedCommentsQueue.isNotEmpty()) {
                                        drainRemoveQueue(timeline.translatedComments, timeline.removeTranslatedCommentsQueue, translatedCommentListeners)
                                    }
                                }
                            }
                        }
                    }
                }
            }, 100L, 100L)
        }
    }

    /**
     * History is appended at the tail, the older end, without locks or listener calls. The loop
     * stops once comments holds 1000; for example, 998 comments and a log of 5 valid comments add
     * only 2.
     */
    fun addCommentLog(commentLog: CommentLog) {
        for (c in commentLog.comment_log) {
            if (!isNonBlank(c.comment.orEmpty())) continue
            if (timeline.comments.size >= 1000) break
            timeline.comments.addLast(c)
            timeline.timelineItems.addLast(c)
        }
        // The loop does not cap timelineItems. sortAndTrimTimeline orders it and cuts it back to
        // 1000.
        sortAndTrimTimeline()
    }

    /**
     * Like addCommentLog but without a text check; the cap applies to gifts.
     */
    fun addGiftLog(giftLog: GiftLog) {
        for (g in giftLog.gift_log) {
            if (timeline.gifts.size >= 1000) break
            timeline.gifts.addLast(g)
            timeline.timelineItems.addLast(g)
        }
        sortAndTrimTimeline()
    }

    fun addPurchaseLog(purchaseLog: PurchaseLog) {
        synchronized(this) {
            val histories = timeline.purchaseHistories
            // The first load appends entries in log order, like the other logs.
            if (histories.isEmpty()) {
                for (h in purchaseLog.purchase_logs) {
                    if (timeline.purchaseHistories.size >= 1000) break
                    timeline.purchaseHistories.addLast(h)
                    timeline.timelineItems.addLast(h)
                }
            } else {
                // Later loads add only entries that contains does not find, and put them at the
                // head. Each list first evicts its tail item when it already holds 1000 or more.
                for (h in purchaseLog.purchase_logs) {
                    if (!timeline.purchaseHistories.contains(h)) {
                        if (timeline.purchaseHistories.size >= 1000) {
                            timeline.purchaseHistories.removeLast()
                        }
                        if (timeline.timelineItems.size >= 1000) {
                            timeline.timelineItems.removeLast()
                        }
                        timeline.purchaseHistories.addFirst(h)
                        timeline.timelineItems.addFirst(h)
                    }
                }
            }
        }
        // Only timelineItems is re-sorted, while purchaseHistories keeps its insertion order. Only
        // timeline and purchase listeners get onLoadComplete.
        sortAndTrimTimeline()
        notifyListenersRefresh()
    }

    /**
     * Runs on the caller's thread, under the manager lock.
     */
    private fun notifyListenersRefresh() = synchronized(this) {
        timelineListeners.forEach { it.onLoadComplete() }
        purchaseListeners.forEach { it.onLoadComplete() }
    }

    private fun sortAndTrimTimeline() = synchronized(this) {
        // The comparator returns item2 minus item, which sorts by descending created_at, so the
        // newest item sits at the head like drained items. Example: created_at values 5, 9, 7 sort
        // to 9, 7, 5.
        timeline.timelineItems.sortWith { item, item2 ->
            item2.created_at - item.created_at
        }
        // Trimming after the sort removes the oldest entries.
        while (timeline.timelineItems.size > 1000) {
            timeline.timelineItems.removeLast()
        }
    }

    fun clear() = synchronized(this) {
        // The timer stops under the same lock that the timer task takes, so no new tick posts
        // drains. Runnables already posted still run, but they find the queues and lists empty.
        timer?.cancel()
        timer = null
        timeline.timelineItemsQueue.clear()
        timeline.timelineItems.clear()
        // Each category's listeners get onRefresh only after both its queue and its list are
        // empty.
        timelineListeners.forEach { it.onRefresh() }
        timeline.commentsQueue.clear()
        timeline.comments.clear()
        commentListeners.forEach { it.onRefresh() }
        timeline.translatedCommentQueue.clear()
        timeline.translatedComments.clear()
        translatedCommentListeners.forEach { it.onRefresh() }
        timeline.giftsQueue.clear()
        timeline.gifts.clear()
        giftListeners.forEach { it.onRefresh() }
        timeline.purchaseHistoriesQueue.clear()
        timeline.purchaseHistories.clear()
        purchaseListeners.forEach { it.onRefresh() }
        timeline.removeCommentsQueue.clear()
        timeline.removeGiftsQueue.clear()
        timeline.removeTimelineItemsQueue.clear()
        setMode(0)
        // Welcome listeners are not notified here.
        telmeRex = null
    }

    private fun setMode(newMode: Int) {
        mode = newMode
    }

    /**
     * Filters text in addComment, addTranslatedComment and addCommentLog by delegating to
     * DeviceUtils.
     */
    private fun isNonBlank(str: String) = DeviceUtils.isNonNumeric(str)

    /**
     * Holds every list the manager reads and writes. Displayed lists and add-queues keep the
     * newest item at the head, and each remove queue holds groups, each a contiguous run found in
     * one displayed list. Each list is the lock object for its own access.
     */
    data class Timeline(
        val timelineItems: LinkedList<TimelineItem> = LinkedList(),
        val comments: LinkedList<Comment> = LinkedList(),
        val translatedComments: LinkedList<Comment> = LinkedList(),
        val gifts: LinkedList<ThrownGift> = LinkedList(),
        val purchaseHistories: LinkedList<PurchaseHistory> = LinkedList(),
        val timelineItemsQueue: LinkedList<TimelineItem> = LinkedList(),
        val commentsQueue: LinkedList<Comment> = LinkedList(),
        val translatedCommentQueue: LinkedList<Comment> = LinkedList(),
        val giftsQueue: LinkedList<ThrownGift> = LinkedList(),
        val purchaseHistoriesQueue: LinkedList<PurchaseHistory> = LinkedList(),
        val removeTimelineItemsQueue: LinkedList<ArrayList<TimelineItem>> = LinkedList(),
        val removeCommentsQueue: LinkedList<ArrayList<Comment>> = LinkedList(),
        val removeTranslatedCommentsQueue: LinkedList<ArrayList<Comment>> = LinkedList(),
        val removeGiftsQueue: LinkedList<ArrayList<ThrownGift>> = LinkedList()
    ) : Serializable
}
