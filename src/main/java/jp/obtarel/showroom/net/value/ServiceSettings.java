/*
 * Batch response with service settings. performance_time starts as true, so it stays true when the
 * JSON leaves it out.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class ServiceSettings extends BatchApiResponse implements Serializable {
    public int ranking_update_interval;
    public boolean live_cheating_notification;
    public boolean live_cheating_recommend;
    public boolean performance_time = true;
}
