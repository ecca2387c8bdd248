package com.obtarel.showroom.flvplayback;

import java.net.URI;

/**
 * An RTMP stream: the application URL the client connects to (tcUrl) and the stream name it plays
 * there.
 */
public class RTMPEndpoint {
    private final URI tcUrl;
    private final String streamName;

    private RTMPEndpoint(URI tcUrl, String streamName) {
        this.tcUrl = tcUrl;
        this.streamName = streamName;
    }

    /**
     * The last path segment is the stream name: rtmp://host/app/stream gives tcUrl rtmp://host/app
     * and stream "stream".
     */
    public static RTMPEndpoint fromURL(URI url) {
        String s = url.toString();
        int slash = s.lastIndexOf('/');
        return new RTMPEndpoint(URI.create(s.substring(0, slash)), s.substring(slash + 1));
    }

    public static RTMPEndpoint fromURL(String server, String stream) {
        return new RTMPEndpoint(URI.create(server), stream);
    }

    public URI getTcUrl() {
        return tcUrl;
    }

    public String getStreamName() {
        return streamName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RTMPEndpoint that = (RTMPEndpoint) o;
        return tcUrl.equals(that.tcUrl)
                && (streamName != null ? streamName.equals(that.streamName) : that.streamName == null);
    }

    @Override
    public int hashCode() {
        return 31 * tcUrl.hashCode() + (streamName != null ? streamName.hashCode() : 0);
    }
}
