/*
 * Batch response that gives an upload URL, a streaming key and the room name.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class OriginEndpoint extends BatchApiResponse implements Serializable {
    public String upload_url;
    public String streaming_key;
    public String room_name;
}
