/*
 * Result response that describes a room: share URL and text, images in several sizes, names,
 * update times, live, fan and online flags, a URL key and the bcsvr key, host and port. Because it
 * extends ResultResponse, it also carries the error and message fields.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RoomData extends ResultResponse implements Serializable {
    public String share_url;
    public String share_text;
    public String image_s;
    public String image_m;
    public String image_l;
    public String image_origin;
    public String room_name;
    public int room_id;
    public long room_updated_at;
    public String community_description;
    public long updated_at;
    public String talk_name;
    public String talk_image_file_type;
    public String room_image_file_type;
    public boolean is_live;
    public boolean is_fan;
    public boolean online_status;
    public String room_url_key;
    public String bcsvr_host;
    public String bcsvr_key;
    public int bcsvr_port;
}
