/*
 * ApiResponse for a started live: live id, start time as an int, and bcsvr host, port and keys.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class LiveStartResponse extends ApiResponse implements Serializable {
    public int live_id;
    public int started_at;
    public String bcsvr_host;
    public int bcsvr_port;
    public String bcsvr_key;
    public String room_owner_bcsvr_key;
}
