/*
 * Ids and times returned when a performance time starts. The three times are longs, unlike the int
 * started_at in LiveStartResponse.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class PerformanceTimeStartResponse implements Serializable {
    public long started_at;
    public long ended_at;
    public long bravo_time_started_at;
    public int live_id;
    public int room_id;
    public int performance_time_id;
    public int performance_type;
}
