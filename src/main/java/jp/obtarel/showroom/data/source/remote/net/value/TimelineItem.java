/*
 * Base for timeline entries, carrying only their created_at value.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class TimelineItem {
    public int created_at;
}
