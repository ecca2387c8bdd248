/*
 * RTMP entry of a stream list, created by Jackson when the type property is "rtmp". Unlike
 * StreamingUrl it has no type field: getType returns the TYPE_RTMP constant, isDelayed reports
 * false, and toEndpoint builds an RTMPStreamEndpoint from url and stream_name together.
 */
package jp.obtarel.showroom.net.value;

import com.obtarel.showroom.flvplayback.higherLevel.RTMPStreamEndpoint;
import com.obtarel.showroom.flvplayback.higherLevel.StreamEndpoint;

import java.io.Serializable;

public class StreamingUrlRtmp implements Serializable, StreamingEndpoint {
    public int id;
    public boolean is_default;
    public String url;
    public String stream_name;
    public String label;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getType() {
        return TYPE_RTMP;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isDefault() {
        return is_default;
    }

    @Override
    public String toString() {
        return "StreamingUrlRtmp{" +
                "id=" + id +
                ", is_default=" + is_default +
                ", url='" + url + '\'' +
                ", stream_name='" + stream_name + '\'' +
                ", label='" + label + '\'' +
                '}';
    }

    /**
     * Both url and stream_name are handed over as they are, so an entry lacking stream_name passes
     * null to the endpoint.
     */
    @Override
    public StreamEndpoint toEndpoint() {
        return new RTMPStreamEndpoint(url, stream_name);
    }

    @Override
    public boolean isDelayed() {
        return false;
    }
}
