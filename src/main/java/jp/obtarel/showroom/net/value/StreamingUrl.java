/*
 * HLS entry of a stream list, created by Jackson when the type property is "hls", missing or
 * unknown. getType returns TYPE_HLS whatever the type field holds, isDelayed always reports true,
 * and toEndpoint passes only url to HLSStreamEndpoint.fromURL.
 */
package jp.obtarel.showroom.net.value;

import com.obtarel.showroom.flvplayback.higherLevel.HLSStreamEndpoint;
import com.obtarel.showroom.flvplayback.higherLevel.StreamEndpoint;

import java.io.Serializable;

public class StreamingUrl implements Serializable, StreamingEndpoint {
    public String url;
    public int id;
    public String stream_name;
    public String type;
    public String label;
    public boolean is_default;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getType() {
        // Returning the constant rather than the type field means
        // StreamingUrlList.getLowQualityAlternative groups every StreamingUrl as HLS.
        return TYPE_HLS;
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
        return "StreamingUrl{" +
                "url='" + url + '\'' +
                ", id=" + id +
                ", stream_name=" + stream_name +
                ", type=" + type +
                ", label='" + label + '\'' +
                ", is_default=" + is_default +
                '}';
    }

    @Override
    public StreamEndpoint toEndpoint() {
        return HLSStreamEndpoint.fromURL(url);
    }

    @Override
    public boolean isDelayed() {
        return true;
    }
}
