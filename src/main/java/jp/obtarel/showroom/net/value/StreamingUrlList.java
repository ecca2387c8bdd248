/*
 * List of stream endpoints from a batch API, with lookups and filters over it.
 * getDefaultStreamingUrl and findStreamingUrlById pick a single entry.
 * selectAvailableEndpointsOnCurrentCapabilities and rtmpEndpoints build new lists through of and
 * leave this one unchanged, and getLowQualityAlternative finds a same-type sibling of a default
 * entry. Every method that iterates streaming_url_list, except getDefaultStreamingUrl, expects it
 * to be non-null.
 */
package jp.obtarel.showroom.net.value;

import com.obtarel.showroom.flvplayback.impl.Factory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class StreamingUrlList extends BatchApiResponse implements Serializable {
    public ArrayList<StreamingEndpoint> streaming_url_list;

    /**
     * Linear scan that returns the first entry with the given id, or null when none matches; with
     * duplicate ids the earlier entry wins.
     */
    public StreamingEndpoint findStreamingUrlById(int id) {
        for (StreamingEndpoint streamingEndpoint : streaming_url_list) {
            if (streamingEndpoint.getId() == id) {
                return streamingEndpoint;
            }
        }

        // not found
        return null;
    }

    /**
     * Copies the given endpoints into a new ArrayList, so later changes to the source collection
     * do not reach the result.
     */
    public static StreamingUrlList of(Collection<StreamingEndpoint> streamingEndpoints) {
        StreamingUrlList streamingUrlList = new StreamingUrlList();
        streamingUrlList.streaming_url_list = new ArrayList<>(streamingEndpoints);
        return streamingUrlList;
    }

    /**
     * Returns null for a null or empty list, the first entry flagged default if there is one, and
     * otherwise the last entry. Example: ids 1, 2, 3 with only 2 flagged gives 2; with none
     * flagged it gives 3.
     */
    public StreamingEndpoint getDefaultStreamingUrl() {
        if (streaming_url_list == null || streaming_url_list.size() == 0) {
            return null;
        }

        // Find default streaming endpoint.
        StreamingEndpoint lastEndpoint = null;
        for (StreamingEndpoint streamingEndpoint : streaming_url_list) {
            lastEndpoint = streamingEndpoint;
            if (streamingEndpoint.isDefault()) {
                return streamingEndpoint;
            }
        }

        // Not found: the last endpoint is returned.
        return lastEndpoint;
    }

    @Override
    public String toString() {
        return "StreamingUrlList{" +
                "streaming_url_list=" + streaming_url_list +
                '}';
    }

    /**
     * Keeps every non-RTMP entry, and keeps RTMP entries only while
     * Factory.isFLVPlaybackAvailable() returns true, preserving the original order.
     */
    public StreamingUrlList selectAvailableEndpointsOnCurrentCapabilities() {
        ArrayList<StreamingEndpoint> availables = new ArrayList<>(streaming_url_list.size());

        for (StreamingEndpoint endpoint : streaming_url_list) {
            if (endpoint instanceof StreamingUrlRtmp && !Factory.isFLVPlaybackAvailable()) {
                continue;
            }

            availables.add(endpoint);
        }

        return StreamingUrlList.of(availables);
    }

    /**
     * Keeps only StreamingUrlRtmp entries, in their original order; the result can be empty.
     */
    public StreamingUrlList rtmpEndpoints() {
        ArrayList<StreamingEndpoint> rtmp = new ArrayList<>(streaming_url_list.size());

        for (StreamingEndpoint endpoint : streaming_url_list) {
            if (endpoint instanceof StreamingUrlRtmp) {
                rtmp.add(endpoint);
            }
        }

        return of(rtmp);
    }

    /**
     * Only a default endpoint has an alternative: the first other entry, with a different id and
     * equal getType, is returned, otherwise null. Example: a default HLS id 1 in [hls 1, rtmp 2,
     * hls 3] gives hls 3, while a non-default argument gives null.
     */
    public StreamingEndpoint getLowQualityAlternative(StreamingEndpoint endpoint) {
        if (endpoint == null || !endpoint.isDefault()) {
            return null;
        }

        for (StreamingEndpoint appCandidate : streaming_url_list) {
            if (appCandidate.getId() != endpoint.getId() &&
                    appCandidate.getType().equals(endpoint.getType())) {
                return appCandidate;
            }
        }

        return null;
    }
}
