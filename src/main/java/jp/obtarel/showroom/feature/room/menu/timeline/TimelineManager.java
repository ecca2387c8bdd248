/*
 * Keeps the in-memory lists behind a room's timeline: one mixed list of comments and thrown gifts,
 * plus separate comment and gift lists, all held in a Timeline and sharing the same item objects.
 * Live items enter through addComment and addThrownGift, which post to the main thread and push
 * the item onto the front of its own list and of the mixed list. Each list has its own listener
 * set, and its listeners hear of each insertion and each trimmed tail. Initial logs are appended
 * in bulk, then the mixed list is sorted newest first and cut to its cap.
 */
package jp.obtarel.showroom.feature.room.menu.timeline;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import jp.obtarel.showroom.net.value.Comment;
import jp.obtarel.showroom.net.value.CommentLog;
import jp.obtarel.showroom.net.value.GiftLog;
import jp.obtarel.showroom.net.value.ThrownGift;
import jp.obtarel.showroom.net.value.TimelineItem;
import jp.obtarel.showroom.util.SRUtil;

public class TimelineManager {

    /**
     * Per-list caps: when a live item pushes a list past its cap, the oldest entry at the tail is
     * dropped.
     */
    public static final int MAX_TIMELINE_NUM = 1000;
    public static final int MAX_COMMENT_NUM = 1000;
    public static final int MAX_GIFT_NUM = 1000;

    private ArrayList<OnDataSetChangedListener> timelineDataSetChangedListeners = new ArrayList<>();
    private ArrayList<OnDataSetChangedListener> commentDataSetChangedListeners = new ArrayList<>();
    private ArrayList<OnDataSetChangedListener> giftDataSetChangedListeners = new ArrayList<>();

    /**
     * Every read and write below goes straight to these three lists, so the Timeline passed to the
     * constructor reflects each change made here.
     */
    Timeline timeline;

    public TimelineManager(Timeline timeline) {
        this.timeline = timeline;
    }

    /**
     * Listeners are kept in insertion order and duplicates are allowed, so a listener added twice
     * is called twice per change.
     */
    public void addTimeLineDataSetChangedListener(OnDataSetChangedListener listener) {
        timelineDataSetChangedListeners.add(listener);
    }

    public void addCommentDataSetChangedListener(OnDataSetChangedListener listener) {
        commentDataSetChangedListeners.add(listener);
    }

    public void addGiftDataSetChangedListener(OnDataSetChangedListener listener) {
        giftDataSetChangedListeners.add(listener);
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a listener added twice needs two
     * removals; an unregistered listener is ignored.
     */
    public void removeTimeLineDataSetChangedListener(OnDataSetChangedListener listener) {
        if(timelineDataSetChangedListeners.contains(listener)) {
            timelineDataSetChangedListeners.remove(listener);
        }
    }

    public void removeCommentDataSetChangedListener(OnDataSetChangedListener listener) {
        if(commentDataSetChangedListeners.contains(listener)) {
            commentDataSetChangedListeners.remove(listener);
        }
    }

    public void removeGiftDataSetChangedListener(OnDataSetChangedListener listener) {
        if(giftDataSetChangedListeners.contains(listener)) {
            giftDataSetChangedListeners.remove(listener);
        }
    }

    /**
     * Each list is emptied before its own listeners get onCleared, so a listener that reads sizes
     * then sees zero. This runs on the caller's thread.
     */
    public void reset() {
        timeline.timelineItems.clear();
        for (OnDataSetChangedListener listener : timelineDataSetChangedListeners) {
            listener.onCleared();
        }

        timeline.comments.clear();
        for (OnDataSetChangedListener listener : commentDataSetChangedListeners) {
            listener.onCleared();
        }

        timeline.gifts.clear();
        for (OnDataSetChangedListener listener : giftDataSetChangedListeners) {
            listener.onCleared();
        }
    }

    /**
     * Only the mixed list is sorted and trimmed; the comment and gift lists keep their order.
     */
    public void sortAndShrinkTimeline() {
        Collections.sort(timeline.timelineItems, new Comparator<TimelineItem>() {
            @Override
            public int compare(TimelineItem timelineItem, TimelineItem timelineItem2) {
                // Descending by created_at: for items at 100 and 200 this returns 100, so the
                // later item comes first. Collections.sort is stable, so equal times keep their
                // insertion order.
                return timelineItem2.created_at - timelineItem.created_at;
            }
        });

        // After sorting, the tail holds the oldest items, so removing from the end keeps the
        // newest 1000.
        while (timeline.timelineItems.size() > MAX_TIMELINE_NUM) {
            timeline.timelineItems.removeLast();
        }
    }

    /**
     * Invalid comments are dropped before posting. The Runnable runs on the main looper, so list
     * changes and listener calls happen on the UI thread, in post order, whatever thread calls
     * this.
     */
    public void addComment(final Comment comment) {
        if (isValidComment(comment)) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addCommentItem(comment);
                    addTimelineItem(comment);
                }
            });
        }
    }

    /**
     * Unlike addComment, every gift is accepted without a check.
     */
    public void addThrownGift(final ThrownGift gift) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                addGiftItem(gift);
                addTimelineItem(gift);
            }
        });
    }

    final void addCommentItem(Comment newComment) {
        addTimelineItem(newComment, timeline.comments, commentDataSetChangedListeners, MAX_COMMENT_NUM);
    }

    final void addGiftItem(ThrownGift newGift) {
        addTimelineItem(newGift, timeline.gifts, giftDataSetChangedListeners, MAX_GIFT_NUM);
    }

    final void addTimelineItem(TimelineItem newItem) {
        addTimelineItem(newItem, timeline.timelineItems, timelineDataSetChangedListeners, MAX_TIMELINE_NUM);
    }

    /**
     * New items go to index 0, so lists stay newest first. With cap 1000, addFirst takes size 1000
     * to 1001 and listeners get onItemInserted(0). removeLast brings it back to 1000, and
     * onItemDeleted(1000) names the index the dropped item had before removal.
     */
    private <T> void addTimelineItem(T newItem, LinkedList<T> items, ArrayList<OnDataSetChangedListener> listeners, int maxTimelineNum) {
        items.addFirst(newItem);

        for (OnDataSetChangedListener listener : listeners) {
            listener.onItemInserted(0);
        }

        // 上限を超えた分は削除
        if (items.size() > maxTimelineNum) {
            items.removeLast();

            for (OnDataSetChangedListener listener : listeners) {
                listener.onItemDeleted(items.size());
            }
        }
    }

    /**
     * Valid comments are appended in log order to both the comment list and the mixed list,
     * stopping at the first valid comment met once the comment list holds 1000. Invalid ones are
     * skipped and not counted, and no listener is called.
     */
    public void setInitialComments(CommentLog commentLog) {
        for (Comment comment : commentLog.comment_log) {
            if (isValidComment(comment)) {
                if (timeline.comments.size() < MAX_COMMENT_NUM) {
                    timeline.comments.addLast(comment);
                    timeline.timelineItems.addLast(comment);
                } else {
                    break;
                }
            }
        }
        // The mixed list may now hold comments and gifts in arrival order, so it is sorted newest
        // first and trimmed.
        sortAndShrinkTimeline();
    }

    public void setInitialGifts(GiftLog giftLog, boolean isShowMessageGift) {
        for (ThrownGift gift : giftLog.gift_log) {
            if (timeline.gifts.size() < MAX_COMMENT_NUM) {
                timeline.gifts.addLast(gift);
                timeline.timelineItems.addLast(gift);
            } else {
                break;
            }
        }
        sortAndShrinkTimeline();
    }

    protected boolean isValidComment(Comment comment) {
        return SRUtil.isValidComment(comment.comment);
    }

    /**
     * True for any gift with high set; otherwise true only when isShowMessageGift is on and
     * gift_type equals 1.
     */
    protected boolean isValidGift(ThrownGift gift, boolean isShowMessageGift) {
        return gift.high || (isShowMessageGift && gift.gift_type == 1);
    }

    /**
     * Index 0 is the newest item. LinkedList.get walks the list, so its cost grows with the index,
     * and an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public TimelineItem getTimeLine(int i) {
        return timeline.timelineItems.get(i);
    }

    public Comment getComment(int i) {
        return timeline.comments.get(i);
    }

    public ThrownGift getThrownGift(int i) {
        return timeline.gifts.get(i);
    }

    public int timelineSize() {
        return timeline.timelineItems.size();
    }

    public int commentSize() {
        return timeline.comments.size();
    }

    public int thrownGiftSize() {
        return timeline.gifts.size();
    }

    /**
     * Each position is an index into the one list this listener was registered for.
     */
    public interface OnDataSetChangedListener {
        /**
         * @param position 挿入された位置
         */
        void onItemInserted(int position);
        /**
         * @param position 削除された位置
         */
        void onItemDeleted(int position);

        void onCleared();
    }

    /**
     * LinkedList gives the constant-time addFirst and removeLast that the capped insertion relies
     * on.
     */
    public static class Timeline implements Serializable {
        LinkedList<TimelineItem> timelineItems = new LinkedList<>();
        LinkedList<Comment> comments = new LinkedList<>();
        LinkedList<ThrownGift> gifts = new LinkedList<>();
        public Timeline() {}
    }
}
