/*
 * Batch response carrying settings for pushing a stream: push method, upload URLs, streaming and
 * map keys, sdkappid, trtc_room_id, usersig and userid.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class OriginEndpoint extends BatchApiResponse implements Serializable {
    public int sdkappid;
    public String push_method;
    public String upload_url;
    public String upload_url_gip;
    public String streaming_key;
    public String private_map_key;
    public String trtc_room_id;
    public String usersig;
    public String userid;
    public String room_name;
}
