/*
 * Serializable data returned when a live starts: the live id, the bcsvr key, host and port, and an
 * int start time.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class LiveStartResponse implements Serializable {
    public int live_id;
    public String bcsvr_key;
    public String bcsvr_host;
    public int bcsvr_port;
    public int started_at;
}
