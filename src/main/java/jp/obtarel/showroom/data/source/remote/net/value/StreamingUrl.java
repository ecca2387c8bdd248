/*
 * Default stream entry. It reports type hls and delayed playback whatever the type field holds,
 * and turns its url into an HLS player endpoint. Subclasses override the type and delay flags.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

import com.obtarel.showroom.flvplayback.higherLevel.HLSStreamEndpoint;
import com.obtarel.showroom.flvplayback.higherLevel.StreamEndpoint;

public class StreamingUrl implements StreamingEndpoint, Serializable {
    public String url;
    public int id;
    public String stream_name;
    public String type;
    public String label;
    /**
     * Stays -1 when the response omits quality.
     */
    public int quality = -1;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getQuality() {
        return quality;
    }

    @Override
    public String getType() {
        return "hls";
    }

    @Override
    public boolean isDelayed() {
        return true;
    }

    /**
     * Returns null when url is null, empty or starts with "%!". It also returns null when
     * HLSStreamEndpoint.fromURL rejects the url with IllegalArgumentException, so callers must
     * check the result.
     */
    @Override
    public StreamEndpoint toEndpoint() {
        StreamEndpoint endpoint = null;
        if (url != null && !url.isEmpty() && !url.startsWith("%!")) {
            try {
                endpoint = HLSStreamEndpoint.fromURL(url);
            } catch (IllegalArgumentException e) {
                // an unparsable URL yields no endpoint
            }
        }
        return endpoint;
    }

    @Override
    public String toString() {
        return "StreamingUrl{" +
                "url='" + url + '\'' +
                ", id=" + id +
                ", stream_name=" + stream_name +
                ", type=" + type +
                ", label='" + label + '\'' +
                ", quality='" + quality + '\'' +
                '}';
    }
}
