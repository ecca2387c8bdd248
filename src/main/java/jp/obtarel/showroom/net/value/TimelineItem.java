/*
 * Base class that gives timeline items such as ThrownGift a creation time.
 */
package jp.obtarel.showroom.net.value;

public class TimelineItem {
    /** Creation timestamp. */
    public int created_at;
}
