/*
 * Describes a live broadcast as a batch API response. The status and type codes are kept as
 * constants, and the enquete JSON keys are read into fields named for voting.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LiveInfo extends BatchApiResponse implements Serializable {
    /**
     * Codes for live_status.
     */
    public static final int LIVE_STATUS_OFF_AIR = 1;
    public static final int LIVE_STATUS_ON_AIR = 2;
    public static final int LIVE_STATUS_VOTING = 3;
    public static final int LIVE_STATUS_PERFORMANCE_TIME = 4;
    public static final int LIVE_STATUS_BRAVO_TIME = 5;

    /**
     * Codes for live_type.
     */
    public static final int LIVE_TYPE_NORMAL = 0;
    public static final int LIVE_TYPE_VR360 = 1;

    public int live_id;
    public String bcsvr_key;
    public String bcsvr_host;
    public int bcsvr_port;
    public int live_status;
    public int live_type;
    public int room_id;
    public int view_num;
    /**
     * Bound to the JSON key is_enquete, so renaming the Java field leaves the wire name unchanged.
     */
    @JsonProperty("is_enquete")
    public boolean is_voting; // アンケート中かどうか
    @JsonProperty("is_enquete_result")
    public boolean is_voting_result; // 結果発表中かどうか
    @JsonProperty("enquete_gift_num")
    public int voting_gift_num;// 投票ギフト数

    public String background_image_url;
    public String redirect_url;
}
